/*
 * Follows the remark-save request sent by RemarkUserDialog.submitRemark. onStart disables OK,
 * which RemarkUserDialog.submitRemark checks, so repeat taps are ignored while the request runs. A
 * result or exception enables OK again. A true Boolean attachment shows a success toast, passes
 * the remark to the dialog's callback and closes the dialog. False shows a failure toast, and
 * exceptions toast either a network message (code 100) or the failure message.
 */
package com.android.hzdracom.app.ui.dialog;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class RemarkSaveListener extends AgnettyFutureListener {

	final RemarkUserDialog dialog;

	/**
	 * The trimmed remark that was sent, handed to the callback on success.
	 */
	final String remark;

	RemarkSaveListener(RemarkUserDialog dialog, String remark) {
		this.dialog = dialog;
		this.remark = remark;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			dialog.okButton.setEnabled(true);
			boolean isSuccess = (Boolean) result.getAttach();
			if (isSuccess) {
				TaskUtil.showToast(dialog.context, R.string.remark_user_save_success);
				// The callback runs before cancel, while the dialog is still open.
				dialog.listener.onResult(remark);
				dialog.cancel();
			} else {
				TaskUtil.showToast(dialog.context, R.string.remark_user_save_fail);
			}
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		dialog.okButton.setEnabled(true);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ex = (AgnettyException) e;
			if (ex.getCode() == 100) {
				TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(dialog.context, R.string.remark_user_save_fail);
			}
		} else {
			TaskUtil.showToast(dialog.context, R.string.remark_user_save_fail);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		dialog.okButton.setEnabled(false);
	}
}
