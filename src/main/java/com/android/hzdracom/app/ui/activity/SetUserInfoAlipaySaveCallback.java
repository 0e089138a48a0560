package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

/**
 * Submits the edited alipayValue whatever the dialog returned. qq and the other fields are copied
 * from AppCache.currentUser, and telpay and bestpay are sent empty.
 */
class SetUserInfoAlipaySaveCallback implements ResultCallback {

	final SetUserInfoActivity activity;

	SetUserInfoAlipaySaveCallback(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.userBundle.putString("nickName", AppCache.currentUser.nickName);
		activity.userBundle.putString("realName", AppCache.currentUser.realName);
		activity.userBundle.putString("phone", AppCache.currentUser.phone);
		activity.userBundle.putString("mail", AppCache.currentUser.mail);
		activity.userBundle.putString("qq", AppCache.currentUser.qq);
		activity.userBundle.putString("telpay", "");
		activity.userBundle.putString("alipay", activity.alipayValue);
		activity.userBundle.putString("bestpay", "");
		activity.submitUpdate();
	}
}
