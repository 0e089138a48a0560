/*
 * Handles the outcome of submitting account-recovery info from the find-account activity. While
 * the request runs, the progress indicator shows and the commit control is disabled; both are
 * restored on exception or completion. On completion, the attached Bundle is read for a code and a
 * success flag. A success value of "y" shows the server message, clears all tables and restarts at
 * the splash screen; failures show a toast.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.helper.DbCleaner;
import com.android.hzdracom.app.util.TaskUtil;

class SubmitInfoListener extends AgnettyFutureListener {

	final FindAccountActivity activity;

	SubmitInfoListener(FindAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
		activity.commitLayout.setEnabled(false);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		activity.commitLayout.setEnabled(true);
		TaskUtil.showToast(activity, "提交信息失败，请联系客服.");
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		activity.commitLayout.setEnabled(true);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			int code = bundle.getInt("code");
			// With code 100 the success field decides: "y" completes the flow and "f" only shows
			// the server's message. Any other success value, or any code other than 100 or 101,
			// shows nothing.
			if (code == 100) {
				String success = bundle.getString("success");
				String message = bundle.getString("message");
				if ("y".equals(success)) {
					TaskUtil.showToast(activity, message);
					DbCleaner.clearAllTables(activity);
					Intent intent = new Intent(activity, SplashActivity.class);
					// NEW_TASK with CLEAR_TASK drops every activity in the current task, so the
					// user cannot navigate back to screens built on the data just cleared.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				} else if ("f".equals(success)) {
					TaskUtil.showToast(activity, message);
				}
			} else if (code == 101) {
				TaskUtil.showToast(activity, "提交信息失败，请联系客服.");
			}
		} else {
			TaskUtil.showToast(activity, "提交信息失败，请联系客服.");
		}
	}

}
