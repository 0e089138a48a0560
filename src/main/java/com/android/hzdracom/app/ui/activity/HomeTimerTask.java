/*
 * Runs on a Timer thread and only posts a what=0 message to activity.uiHandler, which does the UI
 * work.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class HomeTimerTask extends TimerTask {
	final HomeActivity activity;

	HomeTimerTask(HomeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 0;
		activity.uiHandler.sendMessage(message);
	}
}
