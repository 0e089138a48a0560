/*
 * Sets the one-key share text for RcmdTaskActivity, choosing it by the target platform.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;

class RcmdShareCustomizer implements ShareContentCustomizeCallback {

	RcmdShareCustomizer(RcmdTaskActivity activity) {
		this.activity = activity;
	}

	public void onShare(Platform platform, ShareParams shareParams) {
		// Sina Weibo and Tencent Weibo get shareText followed by the wap URL with the current
		// user's id, e.g. shareText + wapUrl + "?userId=42". Every other platform gets shareText
		// alone.
		if (platform.getName().equals(SinaWeibo.NAME)
				|| platform.getName().equals(TencentWeibo.NAME)) {
			// Reads AppCache.currentUser directly, so a user must be cached before sharing to
			// either Weibo.
			String url = ServerConfig.wapUrl + "?userId="
					+ AppCache.currentUser.userId;
			shareParams.setText(activity.shareText + url);
		} else {
			shareParams.setText(activity.shareText);
		}

	}

	private RcmdTaskActivity activity;
}
