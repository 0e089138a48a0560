/*
 * Chrome client for the PushMessageWebActivity web view. It shows the activity's progress
 * indicator while a page loads, hides it at 100 percent, and answers JavaScript alerts without
 * showing a dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PushWebChromeClient extends WebChromeClient {

    public PushWebChromeClient(PushMessageWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        } else {
            activity.setProgressVisible(true);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Confirming and returning true tells the WebView the alert was handled, so the page
        // continues as if OK had been pressed.
        result.confirm();
        return true;
    }

    final PushMessageWebActivity activity;

}
