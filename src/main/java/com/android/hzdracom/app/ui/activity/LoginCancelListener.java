/*
 * Closes the splash activity when the dialog this listener is attached to is cancelled. It reaches
 * that activity through the login listener that created it.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	//访问外部类
	final SplashLoginListener listener;
	
	LoginCancelListener(SplashLoginListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.activity.finish();
	}
}
