/*
 * Hides ShareWebActivity's progress indicator once the page load reaches 100, and swallows
 * JavaScript alerts.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ShareWebChromeClient extends WebChromeClient {

    final ShareWebActivity activity;

    public ShareWebChromeClient(ShareWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true marks the alert as handled. No dialog appears, and the
        // page continues as if it had been accepted.
        result.confirm();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
