/*
 * Click handler for the remark dialog's cancel button. It cancels RemarkUserDialog without saving
 * the entered remark.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class RemarkCancelListener implements View.OnClickListener {
	final RemarkUserDialog dialog;

	RemarkCancelListener(RemarkUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
