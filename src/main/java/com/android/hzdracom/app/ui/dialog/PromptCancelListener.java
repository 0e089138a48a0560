/*
 * Click handler that cancels its EditNoticeDialog without submitting, firing any cancel listener
 * the dialog has.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class PromptCancelListener implements View.OnClickListener {

	final EditNoticeDialog dialog;

	PromptCancelListener(EditNoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
