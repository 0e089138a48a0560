/*
 * Shows a banner list: onCreate binds BannerListAdapter to the banners list, and each onResume
 * records an analytics event and POSTs a banner query whose MakeMoneyLoadListener is handed this
 * activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryBannersHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.BannerListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MakeMoreMoneyActivity extends BaseActivity {
	/**
	 * The same list object the adapter is given in onCreate.
	 */
	ArrayList banners = new ArrayList();
	BannerListAdapter bannerAdapter;

	private void loadBanners() {
		Bundle b = new Bundle();
		// Query parameters position=1 and indexFlag=y are sent as the request data.
		b.putString("position", "1");
		b.putString("indexFlag", "y");

		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl).setData(b)
				.setHandler(QueryBannersHandler.class)
				.setListener(new MakeMoneyLoadListener(this)).execute();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_banner_activity);
		setBackVisible(true);

		setTitleText("活动矿区");
		ListView listView = (ListView) findViewById(R.id.task_banner_id_list);
		bannerAdapter = new BannerListAdapter(this, banners);
		listView.setAdapter(bannerAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onEvent(this, "moreMoney");
		
		// Runs on every return to the foreground, so the banners are requested again each time.
		loadBanners();
	}
}
