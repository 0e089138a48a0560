/*
 * Runs the retry outcome that LoginFailureDialog posts. Message 1 starts the login request.
 * Message 2 opens a fresh failure dialog with the default code and a key-failure message. Any
 * other value is ignored.
 */
package com.android.hzdracom.app.ui.dialog;

import android.os.Handler;
import android.os.Message;

import com.android.hzdracom.app.R;

class LoginFailureHandler extends Handler {

	final LoginFailureDialog dialog;

	LoginFailureHandler(LoginFailureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			dialog.requestLogin();
			break;
		case 2:
			String defaultCode = dialog.defaultCode;
			String message = "获取key失败.";
			// The new dialog reuses the same activity, so its Cancel still finishes it.
			new LoginFailureDialog(dialog.activity, R.style.Common_Dialog,
					dialog.activity, defaultCode, message).show();
			break;
		}
	}
	
}
