/*
 * Reports a user-info commit whose attach is an Integer code. onStart shows progress, and
 * onComplete and onException hide it. The code or exception then picks a toast, finishing the
 * activity, or the activity's dialog.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class SetUserInfoCommitListener extends AgnettyFutureListener {

	final SetUserInfoActivity activity;

	SetUserInfoCommitListener(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			int value = (Integer) result.getAttach();
			// 100 toasts success and finishes the activity, and 112 toasts a validation failure.
			// Any other non-null code shows nothing.
			if (value == 100) {
				TaskUtil.showToast(activity, R.string.user_commit_success);
				activity.finish();
			} else if (value == 112) {
				TaskUtil.showToast(activity, R.string.user_commit__validate_failure);
			}
		} else {
			// A null attach is treated as a failed commit and gets the failure toast.
			TaskUtil.showToast(activity, R.string.user_commit_failure);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		Exception exception = result.getException();
		if (exception instanceof AgnettyException) {
			// Code 100 opens activity.showDialog() instead of showing a toast.
			if (((AgnettyException) exception).getCode() == 100) {
				activity.showDialog();
			} else {
				TaskUtil.showToast(activity, R.string.user_commit_failure);
			}
		} else {
			TaskUtil.showToast(activity, R.string.user_commit_failure);
		}
	}
}
