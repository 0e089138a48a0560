/*
 * Finishes the activity behind a failed login when the network-unavailable dialog is cancelled,
 * reaching that activity through the listener's dialog.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final LoginListener loginListener;

	LoginCancelListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		loginListener.dialog.activity.finish();
	}

}
