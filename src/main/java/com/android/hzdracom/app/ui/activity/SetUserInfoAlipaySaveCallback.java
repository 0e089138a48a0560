package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

/**
 * Submits the edited alipayValue whatever the dialog returned. qq and the other fields are copied
 * from AppCache.UserInfo, and telpay and bestpay are sent empty.
 */
class SetUserInfoAlipaySaveCallback implements ResultCallback {

	final SetUserInfoActivity activity;

	SetUserInfoAlipaySaveCallback(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.userBundle.putString("nickName", AppCache.UserInfo.nickName);
		activity.userBundle.putString("realName", AppCache.UserInfo.realName);
		activity.userBundle.putString("phone", AppCache.UserInfo.phone);
		activity.userBundle.putString("mail", AppCache.UserInfo.mail);
		activity.userBundle.putString("qq", AppCache.UserInfo.qq);
		activity.userBundle.putString("telpay", "");
		activity.userBundle.putString("alipay", activity.alipayValue);
		activity.userBundle.putString("bestpay", "");
		activity.submitUpdate();
	}
}
