/*
 * Shows RcmdTaskActivity's toasts from messages keyed on arg1. A value of 1, the value
 * CommitRcmdListener sends, shows the task-success toast; 2 shows the image-saved toast; any other
 * value is ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class RcmdTaskHandler extends Handler {

	RcmdTaskHandler(RcmdTaskActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		case 1:
			TaskUtil.showToast(activity, R.string.rcmd_task_success);
			break;
		case 2:
			TaskUtil.showToast(activity, R.string.rcmd_save_image_success);
			break;
		default:
			break;
		}
	}

	private RcmdTaskActivity activity;
}
