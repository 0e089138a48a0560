/*
 * Shows a web page whose url and title come from the launching Intent, and lets the user share it.
 * Share text starts from built-in defaults and is overridden by JSON cached in AppPrefs under the
 * page title. A POST request carrying the page title then asks the server for fresh share text
 * through QueryShareHandler and WebActivityLoadListener. Page scripts reach native code through
 * the "wazuan" object, which can start an icon-based share or close the screen.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryShareHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.PastimeType;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.ShareListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WebActivity extends BaseActivity implements BackListener, ShareListener {

	/**
	 * Writes the icon for this pastime type to a per-type PNG only when that file is absent, so
	 * later shares reuse it. The nothing and default types use the launcher icon; the game and ad
	 * types use their own drawables.
	 */
	final void shareWithIcon(String pastimeType, String title, String profile, String url) {
		String filePath = StorageUtil.getFilePath(this, "icon_pastime_" + pastimeType + ".png");
		if (!FileUtil.isFileExist(filePath)) {
			Bitmap bitmap = null;
			if (PastimeType.PASTIME_TYPE_NOTHING.getValue().equals(pastimeType) || PastimeType.PASTIME_TYPE_DEFAULT.getValue().equals(pastimeType)) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			} else if (PastimeType.PASTIME_TYPE_GAME.getValue().equals(pastimeType)) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pistime_type_game);
			} else if (PastimeType.PASTIME_TYPE_AD.getValue().equals(pastimeType)) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pistime_type_ad);
			}
			ImageUtil.saveBitmap(bitmap, filePath);
		}
		ShareHelper.share(false, filePath, title, url, profile, this, new ShareActionListener(this));
	}

	// 查询当前页面的分享文案
	final void requestShareInfo() {
		// Sends nothing when the Intent gave no title, since the title is both the request body
		// and its tag.
		if (!TextUtils.isEmpty(pageTitle)) {
			new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(pageTitle).setTag(pageTitle).setHandler(QueryShareHandler.class).setListener(new WebActivityLoadListener(this)).execute();
		}
	}

	private void parseShareContent() {
		String jsData = AppPrefs.getValue(this, pageTitle);
		// Keeps the defaults when nothing is cached. A JSON object missing a key stops at that
		// key: if title and url are present but content is not, the first two are replaced and
		// content keeps its default.
		if (!StringUtil.isBlank(jsData)) {
			LogUtil.i(getLocalClassName() + " :ShareContent----------------" + jsData);
			try {
				JSONObject json = new JSONObject(jsData);
				shareTitle = json.getString("title");
				shareUrl = json.getString("url");
				shareContent = json.getString("content");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private WebView webView;
	String shareUrl;
	String shareTitle;
	String shareContent;
	String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults are set before parseShareContent so cached values can override them.
		// AppCache.currentUser must already be set here.
		shareUrl = ServerConfig.wapUrl +"?userId="+AppCache.currentUser.userId;
		shareTitle = getString(R.string.app_name);
		shareContent = "躺着也能赚钱的神器，更有中奖率超高的抽奖几回。";

		setContentView(R.layout.web_activity);
		setBackVisible(true);
		setShareVisible(false);
		setBackListener(this);
		setShareListener(this);

		Intent intent = getIntent();
		pageTitle = intent.getStringExtra("title");
		setTitleText(pageTitle);
		
		// Cached share text is applied first, and a fresh copy is requested afterwards.
		parseShareContent();//解析 分享内容
		requestShareInfo();//请求分享内容
		
		String url = intent.getStringExtra("url");
		// Without a url the WebView is never set up, so webView stays null and both onDestroy and
		// onKeyDown skip it.
		if (StringUtil.isNotBlank(url)) {
			webView = (WebView) findViewById(R.id.web_id_webview);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setUseWideViewPort(true); //支持wide viewport meta tag.
			settings.setLoadWithOverviewMode(true);
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			webView.setWebViewClient(new WebActivityWebClient(this));
			webView.setWebChromeClient(new WebActivityChromeClient(this));
			webView.setDownloadListener(new WebActivityDownloadListener(this));
			// Exposes ObjectJS to page scripts under the name wazuan.
			webView.addJavascriptInterface(new ObjectJS(this), "wazuan");
			setProgressVisible(true);
			webView.loadUrl(url);
			MobclickAgent.onEvent(this, "exerciseHoldingDetail");
			MobclickAgent.onEvent(this, pageTitle);
		}
	}

	@Override
	protected void onDestroy() {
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
		// Back first walks the WebView history. When no history is left, it finishes the activity
		// and still passes the key to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onShareClick() {
		// The launcher icon is saved once for each user id and reused by later shares.
		String filePath = StorageUtil.getFilePath(this, "ic_launcher_" + AppCache.currentUser.userId + ".png");
		if (!FileUtil.isFileExist(filePath)) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ImageUtil.saveBitmap(bitmap, filePath);
		}
		ShareHelper.share(false, filePath, shareTitle, shareUrl, shareContent, this, new ShareActionListener(this));
	}

	// js interface for native
	public static class ObjectJS {
		final WebActivity activity;

		ObjectJS(WebActivity activity) {
			this.activity = activity;
		}

		/**
		 * Page scripts call this off the UI thread, so the share is posted to the UI thread
		 * through JsCallRunnable with all four arguments.
		 */
		@JavascriptInterface
		public void clickCallBack(String pastimeType, String title, String profile, String url) {
			activity.runOnUiThread(new JsCallRunnable(this, pastimeType, title, profile, url));
		}
	
		@JavascriptInterface
		public void close() {
			activity.finish();
		}
	}
}
