/*
 * Click handler that cancels its LoginPromptDialog, which fires any cancel listener set on that
 * dialog.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class NoticeCancelListener implements View.OnClickListener {

	final LoginPromptDialog dialog;

	NoticeCancelListener(LoginPromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
