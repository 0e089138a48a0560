/*
 * Builds userBundle from the cached user plus phoneValue, then calls submitUpdate whatever result
 * is passed in.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class SetUserInfoSaveCallback implements ResultCallback {

	SetUserInfoSaveCallback(SetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.userBundle.putString("nickName", AppCache.currentUser.nickName);
		activity.userBundle.putString("realName", AppCache.currentUser.realName);
		activity.userBundle.putString("phone", activity.phoneValue);
		activity.userBundle.putString("mail", AppCache.currentUser.mail);
		activity.userBundle.putString("qq", AppCache.currentUser.qq);
		// telpay and bestpay are always sent as empty strings.
		activity.userBundle.putString("telpay", "");
		activity.userBundle.putString("alipay", AppCache.currentUser.alipay);
		activity.userBundle.putString("bestpay", "");
		activity.submitUpdate();
	}

	private SetUserInfoActivity activity;
}
