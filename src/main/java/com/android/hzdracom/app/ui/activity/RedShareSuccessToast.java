/*
 * Runnable posted by RedShareShareListener that shows the send-success toast on RedShareActivity.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class RedShareSuccessToast implements Runnable {

	RedShareSuccessToast(RedShareShareListener listener) {
		this.listener = listener;
	}

	public void run() {
		TaskUtil.showToast(listener.activity, R.string.rend_send_success);
	}

	private RedShareShareListener listener;
}
