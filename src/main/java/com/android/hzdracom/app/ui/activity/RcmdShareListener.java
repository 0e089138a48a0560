/*
 * Handles one-key share results for RcmdTaskActivity. Cancel and error are only logged. A
 * completed share POSTs the activity's detailId to ServerConfig.startUrl; CommitRcmdHandler parses
 * the response and CommitRcmdListener receives it, keeping this listener so it can reach the
 * activity.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitRcmdHandler;

import java.util.HashMap;

class RcmdShareListener implements PlatformActionListener {

	RcmdShareListener(RcmdTaskActivity activity) {
		this.activity = activity;
	}

	public void onCancel(Platform platform, int arg1) {
		LogUtil.d(platform.getName() + " onCancel:" + arg1);
	}

	public void onComplete(Platform platform, int arg1, HashMap arg2) {
		LogUtil.d(platform.getName() + " onComplete:" + arg2.toString());
		// The commit runs after every completed share, so sharing the same task twice posts
		// detailId twice.
		String url = ServerConfig.startUrl;
		new HttpFuture.Builder(activity, "POST").setUrl(url)
				.setData(activity.detailId).setHandler(CommitRcmdHandler.class)
				.setListener(new CommitRcmdListener(this)).execute();
	}

	public void onError(Platform platform, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		LogUtil.e(platform.getName() + " onError:" + arg2.getMessage());
	}

	RcmdTaskActivity activity;
}
