/*
 * Click handler for the remark dialog's OK button. It calls submitRemark, which checks the input
 * and sends it.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class RemarkSubmitListener implements View.OnClickListener {

	final RemarkUserDialog dialog;

	RemarkSubmitListener(RemarkUserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.submitRemark();
	}
}
