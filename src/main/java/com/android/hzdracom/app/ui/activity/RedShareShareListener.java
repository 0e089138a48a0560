/*
 * Handles share results for RedShareActivity. Cancel is logged, and an error prints its stack
 * trace and logs the message. A completed share logs the result map, then posts
 * RedShareSuccessToast to the UI thread.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class RedShareShareListener implements PlatformActionListener {

	RedShareShareListener(RedShareActivity activity) {
		this.activity = activity;
	}

	public void onCancel(Platform p, int arg1) {
		LogUtil.d(p.getName() + " onCancel:" + arg1);
	}

	public void onComplete(final Platform platform, int arg1, HashMap arg2) {
		LogUtil.d(platform.getName() + " onComplete-----:" + arg2.toString());
		activity.runOnUiThread(new RedShareSuccessToast(this));
	}

	public void onError(Platform platform, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		LogUtil.e(platform.getName() + " onError:" + arg2.getMessage());
	}

	RedShareActivity activity;
}
