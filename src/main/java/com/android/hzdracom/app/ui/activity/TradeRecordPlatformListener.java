/*
 * Receives share platform callbacks for the trade record screen. A completed share logs the
 * response and posts a success runnable to the UI thread. Cancel and error are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class TradeRecordPlatformListener implements PlatformActionListener{
	
	//访问外部类
	final TradeRecordActivity activity;

	TradeRecordPlatformListener(TradeRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform plat, int action) {
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		LogUtil.d(plat.getName() + " onComplete-----:" + res.toString());
		// runOnUiThread runs the runnable immediately when already on the UI thread; otherwise it
		// queues it there.
		activity.runOnUiThread(new RcmdSuccessRunnable(this));
	}

	@Override
	public void onError(Platform plat, int action, Throwable throwable) {
	}
}
