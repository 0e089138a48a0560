/*
 * Receives share results for RankActivity. Only a completed share does anything: it logs the
 * platform's result map and posts ShareSuccessToast to the UI thread.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class RankShareListener implements PlatformActionListener {

	RankShareListener(RankActivity activity) {
		this.activity = activity;
	}

	public void onCancel(Platform platform, int action) {
	}

	public void onComplete(final Platform platform, int action, HashMap map) {
		LogUtil.d(platform.getName() + " onComplete-----:" + map.toString());
		// The toast goes through runOnUiThread, so it runs on the main thread whichever thread
		// calls onComplete.
		activity.runOnUiThread(new ShareSuccessToast(this));
	}

	public void onError(Platform platform, int action, Throwable throwable) {
	}

	RankActivity activity;
}
