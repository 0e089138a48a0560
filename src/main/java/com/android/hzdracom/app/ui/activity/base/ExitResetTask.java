/*
 * Runs two seconds after a first back press to disarm the pending exit, so later presses start
 * over.
 */
package com.android.hzdracom.app.ui.activity.base;

class ExitResetTask implements Runnable {

	final BaseActivity activity;

	ExitResetTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
