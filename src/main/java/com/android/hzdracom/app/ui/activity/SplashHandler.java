/*
 * Runs splash activity steps on the handler's thread according to the message code. Code 1 queries
 * the splash config, starts login and ensures the app service, in that order. Code 2 shows the
 * login failure dialog with the key fetch failure text. Other codes are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.dialog.LoginFailureDialog;

class SplashHandler extends Handler {
	
	//访问外部类
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.querySplash();
			activity.login();
			activity.ensureAppService(activity);
			break;

		case 2:
			final String adChannelId = activity.adChannelId;
			new LoginFailureDialog(activity, R.style.Common_Dialog, activity, adChannelId, "获取key失败.").show();
			break;
		}
	}
}
