/*
 * Click handler that forwards a confirm click to EditNoticeDialog.submit, so the dialog's own
 * submit code does the work.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class PromptConfirmListener implements View.OnClickListener {
	
	final EditNoticeDialog dialog;

	PromptConfirmListener(EditNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.submit();
	}

}
