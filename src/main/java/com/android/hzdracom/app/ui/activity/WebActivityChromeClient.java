/*
 * Serves as WebActivity's chrome client. It hides progress when loading reaches 100, answers
 * JavaScript alerts without showing them, and takes the first page title it receives when no title
 * is set yet.
 */
package com.android.hzdracom.app.ui.activity;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebActivityChromeClient extends WebChromeClient {
    final WebActivity activity;

    public WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {

        // Confirming the result and returning true marks the alert as handled, so the page's
        // script carries on and no dialog appears.
        result.confirm();

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Once pageTitle is non-empty, later titles are ignored, so setTitleText and
        // requestShareInfo run once per empty title.
        if (TextUtils.isEmpty(activity.pageTitle)) {
            activity.pageTitle = title;
            activity.setTitleText(title);

            activity.requestShareInfo();
        }
    }

}
