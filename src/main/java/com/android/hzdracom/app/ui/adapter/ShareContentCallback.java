/*
 * Sets the share text for each platform just before ShareSDK sends it, using the TaskInfo that
 * NewTaskAdapter maps to that platform.
 */
package com.android.hzdracom.app.ui.adapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.TaskInfo;

class ShareContentCallback implements ShareContentCustomizeCallback {

    final NewTaskAdapter controller;

    ShareContentCallback(NewTaskAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        final TaskInfo shareInfo = controller.findShareTask(platform);
        // 微博分享时在文本后附加带用户ID的链接
        if (platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(TencentWeibo.NAME)) {
            // The link is appended straight after the description with no separator, and
            // AppCache.currentUser must be non-null when a weibo share runs.
            String wapUrl = ServerConfig.wapUrl +
                    "?userId=" + AppCache.currentUser.userId;
            paramsToShare.setText(shareInfo.description + wapUrl);
        } else {
            // Every other platform receives the description alone.
            paramsToShare.setText(shareInfo.description);
        }
    }
}
