/*
 * Rotates the home ad text through activity.banners, showing one entry for each message handled.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Handler;
import android.os.Message;

class HomeTextSwitchHandler extends Handler {
	final HomeActivity activity;

	HomeTextSwitchHandler(HomeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adText.playSwitchAnimation();
		activity.adText.setText((CharSequence) activity.banners.get(activity.bannerIndex));
		// With 3 banners the index goes 0, 1, 2 and then wraps to 0. Banners must be non-empty, or
		// get throws.
		if ((activity.banners.size() - 1) <= activity.bannerIndex)
			activity.bannerIndex = 0;
		else {
			activity.bannerIndex++;
		}
	}
}
