/*
 * Handles share results for RedPacketActivity. Cancel and error are ignored. A completed share
 * logs the platform's result map and posts RedPacketToastTask to the UI thread to show the success
 * toast.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class RedPacketShareListener implements PlatformActionListener{
	
	RedPacketShareListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onComplete(final Platform platform, int arg1, HashMap arg2) {
		LogUtil.d(platform.getName() + " onComplete-----:" + arg2.toString());
		activity.runOnUiThread(new RedPacketToastTask(this));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}

	RedPacketActivity activity;

}
