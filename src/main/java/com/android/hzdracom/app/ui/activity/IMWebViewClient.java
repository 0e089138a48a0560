/*
 * WebViewClient that keeps link navigation in place: each URL the page asks to open is loaded into
 * the same WebView, and returning true marks it handled.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class IMWebViewClient extends WebViewClient {

    final IMWebActivity activity;

    IMWebViewClient(IMWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every link loads in this same WebView.
        webView.loadUrl(url);
        return true;
    }
}
