package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

/**
 * Submits the edited qq value on any dialog result, since result is never read. The other fields
 * are refilled from AppCache.currentUser so unchanged values are resent.
 */
class SetUserInfoSaveCallback2 implements ResultCallback {

	final SetUserInfoActivity activity;

	SetUserInfoSaveCallback2(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.userBundle.putString("nickName", AppCache.currentUser.nickName);
		activity.userBundle.putString("realName", AppCache.currentUser.realName);
		activity.userBundle.putString("phone", AppCache.currentUser.phone);
		activity.userBundle.putString("mail", AppCache.currentUser.mail);
		activity.userBundle.putString("qq", activity.qqValue);
		// telpay and bestpay always go out empty.
		activity.userBundle.putString("telpay", "");
		activity.userBundle.putString("alipay", AppCache.currentUser.alipay);
		activity.userBundle.putString("bestpay", "");
		activity.submitUpdate();
	}
}
