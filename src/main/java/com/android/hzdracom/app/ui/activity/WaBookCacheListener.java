/*
 * Points a WaBookActivity page at its local copy once a cache update finishes. The attachment is
 * the page index. Its entry in localPagePaths replaces the one in localPageUrls, and the page's
 * WebView, if pageTags holds one, reloads it. A null result or attachment is only logged.
 */
package com.android.hzdracom.app.ui.activity;

import android.webkit.WebView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;

class WaBookCacheListener extends AgnettyFutureListener {

	final WaBookActivity activity;

	WaBookCacheListener(WaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		if (null != result && null != result.getAttach()) {
			int page = (Integer) result.getAttach();
			LogUtil.d("onComplete 缓存更新 ==" + page + activity.localPagePaths[page]);
			// Changing localPageUrls also changes what WaBookPagerAdapter loads when it builds
			// this page later.
			activity.localPageUrls[page] = activity.localPagePaths[page];
			WebView webView = (WebView) activity.pageTags.get(page);
			if (null != webView) {
				// 再次加载指定页面
				webView.loadUrl(activity.localPageUrls[page]);
			}
		} else {
			LogUtil.d("onComplete 缓存更新失败");
		}
	}
}
