/*
 * Handles the outcome of requesting a verification code from the find-account activity. While the
 * request runs, the progress indicator shows and the phone button is disabled; both are restored
 * on exception or completion. With code 100 and success "y", the server message is shown and a
 * CountdownTask starts. The "f" value, code 101 and a null attachment only produce toasts.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.TaskUtil;

class VerifyCodeListener extends AgnettyFutureListener {

	final FindAccountActivity activity;

	VerifyCodeListener(FindAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
		activity.phoneButton.setEnabled(false);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		activity.phoneButton.setEnabled(true);
		TaskUtil.showToast(activity, "获取验证码失败,请重新获取.");
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		activity.phoneButton.setEnabled(true);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			int code = bundle.getInt("code");
			if (code == 100) {
				String success = bundle.getString("success");
				String message = bundle.getString("message");
				if ("y".equals(success)) {
					TaskUtil.showToast(activity, message);
					// The countdown's onPreExecute runs during execute() and disables the button
					// again right after it was re-enabled above, so it stays locked for the
					// 60-second wait.
					new CountdownTask(activity).execute();
				} else if ("f".equals(success)) {
					TaskUtil.showToast(activity, message);
				}
			} else if (code == 101) {
				TaskUtil.showToast(activity, "获取验证码失败,请重新获取.");
			}
		} else {
			TaskUtil.showToast(activity, "获取验证码失败,请重新获取.");
		}
	}

}
