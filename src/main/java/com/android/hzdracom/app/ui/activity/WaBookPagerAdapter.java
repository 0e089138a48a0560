/*
 * Supplies one WebView per entry of WaBookActivity's localPageUrls to a ViewPager. WebViews are
 * created lazily in instantiateItem and kept in the activity's pageTags by position. destroyItem
 * detaches a view but leaves it in pageTags, so a page shown again reuses its WebView and current
 * load. WaBookCacheListener reloads pages through the same map.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.agnetty.utils.LogUtil;

class WaBookPagerAdapter extends PagerAdapter {

	final WaBookActivity activity;

	private Context context;// 上下文

	public WaBookPagerAdapter(WaBookActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageTags.get(position));
	}

	@Override
	public int getCount() {
		// The page count follows the length of localPageUrls, so every position up to that length
		// must also index localPagePaths.
		return activity.localPageUrls.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// 1.从标签中获得页面实例
		WebView web = (WebView) activity.pageTags.get(position);
		// Only the first visit to a position builds and configures a WebView; later visits go
		// straight to addView.
		if (null == web) {
			web = new WebView(context);
			// 缓冲页面
			activity.pageTags.put(position, web);
			// 2.设置WebView属性
			web.setWebViewClient(new WaBookWebViewClient(activity));
			// 3.获得WebView设置
			WebSettings settings = web.getSettings();
			settings.setJavaScriptEnabled(true);
			// 4.设置缓存处理
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 禁止长按显示
			web.setOnLongClickListener(activity.longClickListener);
			// 5.加载指定页面
			web.loadUrl(activity.localPageUrls[position]);
			LogUtil.d("instantiateItem ==" + activity.localPageUrls[position]);
		}
		((ViewPager) container).addView(web, 0);
		return web;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The WebView itself is returned as the page key, so an identity comparison is enough.
		return arg0 == arg1;
	}

}
