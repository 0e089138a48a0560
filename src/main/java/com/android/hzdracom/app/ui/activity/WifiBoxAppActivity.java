/*
 * Shows Wi-Fi box apps as category tabs in a ViewPager with a TabPageIndicator. onCreate builds
 * the pager over tabList; loadTabs then prepares a GET request for the tab list, which onCreate
 * executes at once and WifiBoxAppListListener answers. loadTabContent fetches a tab's own url for
 * WifiBoxAppDetailListener. The screen closes on an EmptyEvent if the network is no longer a
 * portal network.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.HttpUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CategoryTab;
import com.android.hzdracom.app.pojo.event.EmptyEvent;
import com.android.hzdracom.app.ui.view.viewpagerindicator.TabPageIndicator;
import com.android.hzdracom.app.util.TaskUtil;
import com.android.hzdracom.app.util.WifiHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiBoxAppActivity extends FragmentActivity implements View.OnClickListener {
	TabPageIndicator tabIndicator;
	public ArrayList tabList;
	WifiBoxAppPagerAdapter pagerAdapter;

	private HttpFuture tabRequest = null;

	/**
	 * Only creates the request and stores it in tabRequest. The caller must execute it, and
	 * loadTabs must run first or tabRequest is still null.
	 */
	private void loadTabs() {
		HashMap params = new HashMap();
		String strTime = TaskUtil.currentDateTime();
		params.put("cmd", "getTabs");
		params.put("osType", "android");
		params.put("device", ServerConfig.deviceModel);
		params.put("deviceType", DeviceUtil.isTablet(this) ? "pad" : "phone");
		params.put("sdkChannel", ServerConfig.channelName);
		params.put("appChannel", ServerConfig.deviceId);
		// userId is sent as null when no user is cached.
		params.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		params.put("appId", "10000000");
		params.put("version", ServerConfig.appVersion);
		params.put("time", strTime);
		params.put("method", "getTabs");

		String url = "http://203.0.113.8/android_control.php";
		url += "?";
		// Parameters are URL-encoded as UTF-8 and appended as the query string.
		url += HttpUtil.joinParamsWithEncode(params, "UTF-8");
		tabRequest = new HttpFuture.Builder(this, "GET").setUrl(url).setListener(new WifiBoxAppListListener(this)).create();
	}

	final void loadTabContent(CategoryTab categoryTab) {
		String url = categoryTab.url;
		new HttpFuture.Builder(this, "GET").setUrl(url).setListener(new WifiBoxAppDetailListener(this, categoryTab)).create().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_id_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_box_app_activity);
		findViewById(R.id.base_id_back).setOnClickListener(this);
		((TextView) findViewById(R.id.base_id_title)).setText(R.string.task_wifibox_title_name);

		// tabList is created before the pager adapter is built from this activity.
		tabList = new ArrayList();

		ViewPager pager = (ViewPager) findViewById(R.id.app_id_pager);
		pagerAdapter = new WifiBoxAppPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.app_id_indicator);
		tabIndicator.setViewPager(pager);
		tabIndicator.setCurrentItem(0);
		loadTabs();
		tabRequest.execute();
		// Registered last, so EmptyEvent handling starts after the tab request is sent. onDestroy
		// unregisters before calling super.onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called on the main thread for each EmptyEvent posted on the default bus.
	 */
	public void onEventMainThread(EmptyEvent event) {
		boolean inPortal = WifiHelper.isPortalNetwork(this);
		if (!inPortal) {
			finish();
		}
	}
}
