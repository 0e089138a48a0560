/*
 * Shows a web page for exchange types that have no native screen. It loads the "wapUrl" extra in a
 * WebView with JavaScript and file access on and the page fitted to the screen width. The
 * title-bar back button and the hardware back key both step back through page history first. They
 * close the activity only when there is no history.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class TradeWebActivity extends BaseActivity implements BackListener {
    
    private WebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_webview_activity);
        setBackVisible(true);
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra("title"));
        String wapUrl = intent.getStringExtra("wapUrl");
        // With a blank URL the WebView field stays null, nothing loads, and both back handlers
        // just finish.
        if (StringUtil.isNotBlank(wapUrl)) {
            webView = (WebView) findViewById(R.id.trade_webview);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            
            webView.setWebViewClient(new TradeWebViewClient(this));
            webView.setWebChromeClient(new TradeWebChromeClient(this));
            
            // The progress indicator is shown before the load starts.
            setProgressVisible(true);
            webView.loadUrl(wapUrl);
            
        }
    }
    
    @Override
    public void onBackClick() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history navigates inside the page and consumes the key. Back without history
        // finishes the activity; other keys are passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cleanup is skipped when no URL was loaded, because the field is then null.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearView();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
    }
    
}
