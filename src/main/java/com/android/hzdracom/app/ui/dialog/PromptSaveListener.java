/*
 * Follows the notice-save request for an EditNoticeDialog. onStart disables the dialog's OK
 * button, and completion with an attachment or an exception enables it again. A true Boolean
 * attachment means saved: a toast shows, the callback gets the content, the content is stored in
 * preferences and the dialog closes. False shows a failure toast. Exception code 100 shows the
 * network toast, and any other exception shows the failure toast.
 */
package com.android.hzdracom.app.ui.dialog;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

/**
 * 保存公告的回调
 */
class PromptSaveListener extends AgnettyFutureListener {

	final EditNoticeDialog dialog;

	/**
	 * The submitted text, kept so that a success reports and stores exactly what was sent.
	 */
	final String content;

	PromptSaveListener(EditNoticeDialog dialog, String content) {
		this.dialog = dialog;
		this.content = content;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			dialog.okButton.setEnabled(true);
			// The attachment must be a Boolean. Unboxing it gives the save result.
			boolean isSuccess = (Boolean) result.getAttach();
			if (isSuccess) {
				TaskUtil.showToast(dialog.context, R.string.notice_toask3);
				dialog.callback.onResult(content);
				AppPrefs.setHorderNotice(dialog.context, content);
				dialog.cancel();
			} else {
				TaskUtil.showToast(dialog.context, R.string.notice_toask4);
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
				TaskUtil.showToast(dialog.context, R.string.notice_toask4);
			}
		} else {
			TaskUtil.showToast(dialog.context, R.string.notice_toask4);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		// While disabled, the OK button blocks a second submit until this request reports back.
		dialog.okButton.setEnabled(false);
	}


}
