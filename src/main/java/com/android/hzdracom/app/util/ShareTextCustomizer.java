/*
 * Content callback that ShareHelper attaches to each share. Before a platform posts, it sets the
 * text to the stored text alone, or, for Sina Weibo and Tencent Weibo, to the text followed
 * directly by the URL.
 */
package com.android.hzdracom.app.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * 文件说明：分享文本自定义
 */
class ShareTextCustomizer implements ShareContentCustomizeCallback {
    private String text;
    private String url;

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Plain concatenation with no separator: text "Hi" and url "/a" give "Hi/a", and a null
        // text puts the letters null in front of the URL.
        if (platform.getName().equals(SinaWeibo.NAME) || platform.getName().equals(TencentWeibo.NAME)) {
            // 微博平台在文本后附加链接
            paramsToShare.setText(this.text + this.url);
        } else {
            paramsToShare.setText(text);
        }
    }

    public ShareTextCustomizer(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
