/*
 * Refreshes the home message icon when a broadcast with action com.android.hzdracom.app.ACTION_MSG
 * arrives. Any other action is ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeMessageReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeMessageReceiver(HomeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onReceive(Context ctx, Intent i) {
		if ("com.android.hzdracom.app.ACTION_MSG".equals(i.getAction())) {
			activity.updateMessageIcon();
		}
	}
}
