/*
 * Keeps navigation inside the push message web view. Each requested URL is loaded into the same
 * view, and returning true means no other app is asked to open it.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PushWebViewClient extends WebViewClient {

    public PushWebViewClient(PushMessageWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }

    final PushMessageWebActivity activity;
}
