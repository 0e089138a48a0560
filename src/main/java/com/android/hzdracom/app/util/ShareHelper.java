/*
 * Opens the ShareSDK one-key share panel with a title, link, text and local image path. share
 * hides no platforms. shareToChannels always hides QQ and WeChat friends, and hides each of WeChat
 * Moments, QZone, Sina Weibo and Tencent Weibo whose code is missing from the channel list. Both
 * attach the caller's PlatformActionListener and a ShareTextCustomizer, which appends the link to
 * the text for the two Weibo platforms.
 */
package com.android.hzdracom.app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.agnetty.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 文件说明：分享帮助类
 *
 */
public class ShareHelper {

    /**
     * shareUrl is used both as the title link and as the page URL, and silent goes straight to
     * setSilent.
     */
    public static void share(boolean silent, String imgPath, String shareTitle,
                             String shareUrl, String shareContent, Context context,
                             PlatformActionListener callback) {
        LogUtil.i(ShareHelper.class.getSimpleName() + "  silent=" + silent
                + " ,imgPath=" + imgPath + " ,shareTitle=" + shareTitle + " ,shareUrl=" + shareUrl
                + " ,shareContent=" + shareContent + " ,context=" + context + " ,callback="
                + callback);
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        oks.setImagePath(imgPath);
        oks.setUrl(shareUrl);
        oks.setCallback(callback);
        oks.setShareContentCustomizeCallback(new ShareTextCustomizer(shareContent, shareUrl));
        oks.show(context);
    }

    /**
     * 分享到指定渠道
     *
     * @param silent
     * @param imgPath
     * @param shareTitle
     * @param shareUrl
     * @param shareContent
     * @param shareChannel 2=朋友圈，3=QQ空间，4=新浪微博，5=腾讯微博，多选逗号分开如”2,3,5”，为空时全部显示
     * @param context
     * @param callback
     */
    public static void shareToChannels(boolean silent, String imgPath, String shareTitle,
                                       String shareUrl, String shareContent, String shareChannel,
                                       Context context, PlatformActionListener callback) {
        LogUtil.i(ShareHelper.class.getSimpleName() + "  silent=" + silent
                + " ,imgPath=" + imgPath + " ,shareTitle=" + shareTitle + " ,shareUrl=" + shareUrl
                + " ,shareContent=" + shareContent + "shareChannel=" + shareChannel + " ,context="
                + context + " ,callback=" + callback);

        // A null or empty shareChannel becomes "2,3,4,5", which leaves all four optional platforms
        // visible. For example, "2,5" hides QZone and Sina Weibo and keeps WeChat Moments and
        // Tencent Weibo.
        String shareChannelTemp = TextUtils.isEmpty(shareChannel) ? "2,3,4,5" : shareChannel;
        // Codes are matched as exact strings, so "2, 3" yields " 3", which does not equal "3", and
        // QZone gets hidden.
        List<String> channelList = Arrays.asList(shareChannelTemp.split(","));
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(silent);
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareContent);
        oks.setImagePath(imgPath);
        oks.setUrl(shareUrl);

        // QQ和微信好友始终隐藏，其余平台按渠道列表显示
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(Wechat.NAME);
        if (!channelList.contains("2")) {
            oks.addHiddenPlatform(WechatMoments.NAME);
        }
        if (!channelList.contains("3")) {
            oks.addHiddenPlatform(QZone.NAME);
        }
        if (!channelList.contains("4")) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }
        if (!channelList.contains("5")) {
            oks.addHiddenPlatform(TencentWeibo.NAME);
        }
        oks.setCallback(callback);
        // A new customizer per call captures this share's text and link.
        oks.setShareContentCustomizeCallback(new ShareTextCustomizer(shareContent, shareUrl));
        oks.show(context);
    }

}
