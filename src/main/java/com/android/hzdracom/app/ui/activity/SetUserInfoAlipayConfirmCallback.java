/*
 * Handles a confirm dialog for the alipay edit. On true it refills activity.userBundle from
 * AppCache.currentUser, puts the edited alipayValue and empty telpay and bestpay, then calls
 * submitUpdate. On false nothing is sent.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class SetUserInfoAlipayConfirmCallback implements ResultCallback {

	final SetUserInfoActivity activity;

	SetUserInfoAlipayConfirmCallback(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// result is unboxed as a Boolean, so a null or non-Boolean value throws here.
		if ((Boolean) result) {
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
}
