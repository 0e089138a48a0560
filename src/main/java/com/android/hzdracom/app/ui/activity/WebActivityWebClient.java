/*
 * WebViewClient that reloads each link the page opens into the same WebView and returns true,
 * marking the navigation as handled by the app.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityWebClient extends WebViewClient {

    final WebActivity activity;

    WebActivityWebClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every link loads in this same WebView.
        webView.loadUrl(url);
        return true;
    }
}
