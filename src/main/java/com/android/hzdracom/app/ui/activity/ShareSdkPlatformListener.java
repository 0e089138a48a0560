/*
 * Receives ShareSDK callbacks for ShareWebActivity. Cancel and error are only logged. A completed
 * share is mapped to a channel code and POSTed to ServerConfig.startUrl through HttpFuture, and
 * ShareCommitListener handles the reply.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitShareAdHandler;

import java.util.HashMap;

class ShareSdkPlatformListener implements PlatformActionListener {

    final ShareWebActivity activity;
    /**
     * Channel of the last completed share. It is empty until the first one and is read by
     * ShareCommitListener for the buried event.
     */
    String channel;

    ShareSdkPlatformListener(ShareWebActivity activity) {
        this.activity = activity;
        this.channel = "";
    }

    @Override
    public void onCancel(Platform platform, int stage) {
        LogUtil.d(platform.getName() + " onCancel:" + stage);
    }

    @Override
    public void onComplete(Platform platform, int stage, HashMap<String, Object> map) {
        Intent info = new Intent();
        info.putExtra("adId", activity.shareInfo.adId);
        // -1 is the delay handed to setDelay. Only WechatMoments changes it, to 10000, and that
        // share also gets channel 2.
        int delay = -1;
        if (platform.getName().equals(Wechat.NAME)) {
            channel = "1";
        }
        if (platform.getName().equals(WechatMoments.NAME)) {
            channel = "2";
            delay = 10000;
        }
        // QQ and QZone both map to channel 3. A platform matching none of the five names keeps the
        // previous share's channel, or the empty string on the first share.
        if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {
            channel = "3";
        }
        if (platform.getName().equals(SinaWeibo.NAME)) {
            channel = "4";
        }
        if (platform.getName().equals(TencentWeibo.NAME)) {
            channel = "5";
        }
        info.putExtra("shareChannel", channel);
        // The Intent's adId and shareChannel extras are the request data. ShareCommitListener gets
        // this listener so it can reach both the activity and channel.
        new HttpFuture.Builder(activity, "POST")
                .setUrl(ServerConfig.startUrl)
                .setData(info)
                .setHandler(CommitShareAdHandler.class)
                .setDelay(delay)
                .setListener(new ShareCommitListener(this))
                .execute();
    }

    @Override
    public void onError(Platform platform, int stage, Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.e(platform.getName() + " onError:" + throwable.getMessage());
    }
}
