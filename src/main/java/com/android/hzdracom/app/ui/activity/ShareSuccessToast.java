/*
 * Runnable posted by RankShareListener that shows the task-success toast on RankActivity.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareSuccessToast implements Runnable {

	ShareSuccessToast(RankShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void run() {
		TaskUtil.showToast(shareListener.activity, R.string.rcmd_task_success);
	}

	private RankShareListener shareListener;
}
