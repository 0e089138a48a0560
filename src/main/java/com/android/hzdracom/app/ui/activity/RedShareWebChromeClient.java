/*
 * Ties RedShareActivity's progress indicator to page loading and confirms JavaScript alerts in its
 * WebView automatically.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class RedShareWebChromeClient extends WebChromeClient {

	public RedShareWebChromeClient(RedShareActivity activity) {
		super();
		this.activity = activity;
	}

	public void onProgressChanged(WebView webView, int progress) {
		super.onProgressChanged(webView, progress);
		// Any progress below 100 shows the indicator again, so it reappears on each new load.
		if (progress == 100) {
			activity.setProgressVisible(false);
		} else {
			activity.setProgressVisible(true);
		}
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// 直接点击alert弹出框的ok
		result.confirm();
		// Returning true tells the WebView the alert was handled, so no dialog appears.
		return true;
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	private RedShareActivity activity;
}
