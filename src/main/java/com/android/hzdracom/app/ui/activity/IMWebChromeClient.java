/*
 * Connects an IMWebActivity's WebView events to the screen: the page title fills the title bar,
 * and the progress view is hidden once loading reaches 100.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class IMWebChromeClient extends WebChromeClient {
	final IMWebActivity activity;

	public IMWebChromeClient(IMWebActivity ctx) {
		activity = ctx;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Confirming and returning true closes every JavaScript alert at once without showing its
		// message.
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
		activity.setTitleText(title);
	}
}
