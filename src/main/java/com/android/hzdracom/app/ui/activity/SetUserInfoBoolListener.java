/*
 * Drives a save request whose result attach is a Boolean. onStart shows the activity's progress
 * indicator, and onComplete and onException hide it. A toast then reports the outcome, and only a
 * true attach closes the activity.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class SetUserInfoBoolListener extends AgnettyFutureListener {

	final SetUserInfoActivity activity;

	SetUserInfoBoolListener(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		// A null attach hides the progress but shows no toast and leaves the activity open.
		if (result.getAttach() != null) {
			if ((Boolean) result.getAttach()) {
				TaskUtil.showToast(activity, R.string.save_user_pw_success);
				activity.finish();
			} else {
				TaskUtil.showToast(activity, R.string.save_user_pw_fail);
			}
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
			// Only an AgnettyException with code 100 gets the network message. Any other code or
			// exception type gets the save-failed toast.
			if (((AgnettyException) exception).getCode() == 100) {
				TaskUtil.showToast(activity, R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(activity, R.string.save_user_pw_fail);
			}
		} else {
			TaskUtil.showToast(activity, R.string.save_user_pw_fail);
		}
	}
}
