/*
 * Answers SetUserInfoActivity's confirm dialog. When the result is true, it fills userBundle from
 * the cached user plus the activity's phoneValue and calls submitUpdate; false does nothing.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class SetUserInfoConfirmCallback implements ResultCallback {

	SetUserInfoConfirmCallback(SetUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The result must be a non-null Boolean, since unboxing null throws.
		boolean submit = (Boolean) result;
		if (submit) {
			activity.userBundle.putString("nickName", AppCache.currentUser.nickName);
			activity.userBundle.putString("realName", AppCache.currentUser.realName);
			activity.userBundle.putString("phone", activity.phoneValue);
			activity.userBundle.putString("mail", AppCache.currentUser.mail);
			activity.userBundle.putString("qq", AppCache.currentUser.qq);
			// telpay and bestpay are always sent empty.
			activity.userBundle.putString("telpay", "");
			activity.userBundle.putString("alipay", AppCache.currentUser.alipay);
			activity.userBundle.putString("bestpay", "");
			activity.submitUpdate();
		}
	}

	private SetUserInfoActivity activity;
}
