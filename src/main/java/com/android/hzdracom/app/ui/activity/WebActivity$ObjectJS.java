package com.android.hzdracom.app.ui.activity;

import android.webkit.JavascriptInterface;

// js interface for native
public class WebActivity$ObjectJS {
        final WebActivity activity;

	public WebActivity$ObjectJS(WebActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void clickCallBack(String pastimeType, String title, String profile, String url) {
		activity.runOnUiThread(new JsCallRunnable(this, pastimeType, title, profile, url));
	}
	
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
}
