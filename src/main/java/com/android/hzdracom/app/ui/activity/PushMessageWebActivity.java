/*
 * Opens a pushed message in a WebView, taking the title from the intent's "title" extra and the
 * page URL from its "content" extra. The WebView is looked up and set up only when the URL is not
 * blank; otherwise webView stays null, and onDestroy and onKeyDown both check for that. Back
 * presses step through the page history before leaving the activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class PushMessageWebActivity extends BaseActivity{
	
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.red_share_activity);
		setBackVisible(true);
		
		Intent intent = getIntent();
		setTitleText(intent.getStringExtra("title"));
		
		String url = intent.getStringExtra("content");

		if (StringUtil.isNotBlank(url)) {
			webView = (WebView) findViewById(R.id.share_red_id_webview);
			WebSettings webSettings = webView.getSettings();
			
			// Pages can run JavaScript but file access is turned off; the wide viewport and
			// overview mode fit wide pages to the screen.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);

			webView.setWebViewClient(new PushWebViewClient(this));
			webView.setWebChromeClient(new PushWebChromeClient(this));
			webView.setDownloadListener(new WebDownloadListener(this));

			webView.loadUrl(url);
		} 	
	}
	
	@Override
	protected void onDestroy() {
		// Clears the page, cache and history before destroying the WebView.
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.clearView();
			webView.clearCache(true);
			webView.clearHistory();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back moves to the previous page while the WebView has history; any other key, or back on
		// the first page, goes to the default handling, and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null  && webView.canGoBack()) {
			webView.goBack();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
