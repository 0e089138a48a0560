/*
 * Lists banners in a ListView whose adapter wraps the banners list. On each resume while isLoaded
 * is false, loadBanners runs. It builds the banner request once, with position 1 and indexFlag n,
 * and executes that same HttpFuture each time. TaskBannerResultListener is handed this activity.
 * isLoaded and banners are package-visible, and this class never changes either.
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

public class TaskBannerActivity extends BaseActivity {
  private HttpFuture bannerFuture;
  ArrayList banners = new ArrayList();
  BannerListAdapter bannerAdapter;
  boolean isLoaded = false;

  private void loadBanners() {
    // The future is built with create() instead of execute(), so it can be kept and run again on
    // later resumes.
    if (this.bannerFuture == null) {
      Bundle data = new Bundle();
      data.putString("position", "1");
      data.putString("indexFlag", "n");
      this.bannerFuture = new HttpFuture.Builder(this, "POST")
        .setUrl(ServerConfig.startUrl)
        .setData(data)
        .setHandler(QueryBannersHandler.class)
        .setListener(new TaskBannerResultListener(this))
        .create();
    }
    this.bannerFuture.execute();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_banner_activity);
    setDoubleBackExit(true);
    setTitleLayoutVisible(false);
    ListView bannerList = (ListView)findViewById(R.id.task_banner_id_list);
    bannerAdapter = new BannerListAdapter(this, banners);
    bannerList.setAdapter(bannerAdapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!isLoaded) {
            loadBanners();
        }
    // Logs an analytics event on every resume, whether or not banners have loaded.
    MobclickAgent.onEvent(this, "exerciseholding");
  }
}
