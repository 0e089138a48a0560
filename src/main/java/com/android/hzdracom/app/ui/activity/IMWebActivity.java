/*
 * Hosts a WebView that loads the page from the "url" extra and wires it to the IMWeb client,
 * chrome, download and JavaScript helper classes. Back presses from either the title bar or the
 * hardware key step back through page history. The activity closes only when no history is left.
 * Sharing sends a per-user link and the launcher icon through ShareHelper.
 */
package com.android.hzdracom.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.ShareListener;
import com.android.hzdracom.app.util.ShareHelper;

public class IMWebActivity extends BaseActivity implements BackListener, ShareListener {

	/**
	 * Stays null when the url extra is blank, so every use checks it first.
	 */
	private WebView webView;
	private String shareContent;
	private String shareUrl;
	private String appName;

	@Override
	public void onBackClick() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onShareClick() {

		// The icon file name includes the user id. The file is written from the launcher drawable
		// only when it is absent and is reused after that.
		String shareIconPath = StorageUtil.getFilePath(this, "ic_launcher_" + AppCache.currentUser.userId + ".png");
		if (!FileUtil.isFileExist(shareIconPath)) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ImageUtil.saveBitmap(bitmap, shareIconPath);
		}
		ShareHelper.share(false, shareIconPath, appName, shareUrl, shareContent, this, new IMWebShareListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs AppCache.currentUser to be set before this screen starts.
		shareUrl = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;
		appName = getString(R.string.app_name);
		shareContent = "躺着也能赚钱的神器，更有中奖率超高的抽奖几回。";

		setContentView(R.layout.web_activity);
		setBackVisible(true);
		// The share button starts hidden, so onShareClick fires only after something makes it
		// visible.
		setShareVisible(false);
		setBackListener(this);
		setShareListener(this);
		String url = getIntent().getStringExtra("url");
		if (StringUtil.isNotBlank(url)) {
			webView = (WebView) findViewById(R.id.web_id_webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// A wide viewport with overview mode zooms pages that declare a wide layout out to the
			// screen width.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			webView.setWebViewClient(new IMWebViewClient(this));
			webView.setWebChromeClient(new IMWebChromeClient(this));
			webView.setDownloadListener(new IMWebDownloadListener(this));
			// Page scripts can call IMWebHelper's exposed methods through the global object
			// wazuan.
			webView.addJavascriptInterface(new IMWebHelper(this), "wazuan");
			setProgressVisible(true);
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears child views, the cache including disk files and the history, then destroys last,
		// since the WebView must not be used after destroy.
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
		// A back press with history is consumed here. Without history it finishes the activity and
		// still passes the key to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
