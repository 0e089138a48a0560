/*
 * Runnable posted by RedPacketShareListener that shows the task-success toast using the activity's
 * context.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class RedPacketToastTask implements Runnable {

	RedPacketToastTask(RedPacketShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		TaskUtil.showToast(listener.activity.context, R.string.rcmd_task_success);
	}

	private RedPacketShareListener listener;
}
