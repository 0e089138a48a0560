/*
 * Hides the TradeWebActivity progress indicator once the WebView reports that the page has fully
 * loaded.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TradeWebChromeClient  extends WebChromeClient {

    final TradeWebActivity activity;

    public TradeWebChromeClient(TradeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the value 100 triggers hiding; intermediate values leave the indicator as it is,
        // and nothing here shows it again.
        if (newProgress == 100) {
            activity.setProgressVisible(false);
        }
    }
}
