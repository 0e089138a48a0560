/*
 * Shows a red packet page in a WebView and shares it to WeChat from the title bar share button.
 * The RedShare record comes from the launching intent and supplies both the page URL and the share
 * title, text, image and link. The WebView is set up only when the URL is non-blank, so the back
 * key and destroy code check it for null.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.RedShare;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.ShareListener;

/**
 * 红包分享
 */
public class RedShareActivity extends BaseActivity implements ShareListener {
    private WebView webView;

    private RedShare redShare;

    /**
     * 分享至指定平台
     */
    private void shareTo(String platform, boolean silent) {
        // The SDK is initialized on each share, before the OnekeyShare is built.
        ShareSDK.initSDK(this);

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(redShare.title);
        oks.setText(redShare.content);
        oks.setImagePath(redShare.localPath);
        oks.setUrl(redShare.link);
        oks.setSilent(silent);

        // 启动单个平台的分享
        oks.setPlatform(platform);

        oks.setCallback(new RedShareShareListener(this));

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onShareClick() {
        // Always shares to WeChat, not silently.
        shareTo(Wechat.NAME, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_share_activity);
        setTitleRes(R.string.red_send);
        setBackVisible(true);
        setShareVisible(true);
        setShareListener(this);

        // The record must be passed under the "redShare" extra.
        redShare = getIntent().getParcelableExtra("redShare");
        String url = redShare.url;

        if (StringUtil.isNotBlank(url)) {
            webView = (WebView) findViewById(R.id.share_red_id_webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // JavaScript and file access are both enabled for the loaded page.
            webSettings.setAllowFileAccess(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);

            webView.setWebViewClient(new RedShareWebViewClient(this));

            webView.setWebChromeClient(new RedShareWebChromeClient(this));

            webView.setDownloadListener(new RedShareDownloadListener(this));

            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed only if it was created, which happens only for a
        // non-blank URL.
        if (null != webView) {
            webView.removeAllViews();
            webView.clearView();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does it fall through
        // to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
