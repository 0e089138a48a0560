/*
 * Lists app tasks for task ID "6" in a pull-to-load-more list. Pages of 12 are fetched by POST and
 * parsed by QueryAppHandler, and AppTaskLoadListener handles the result. onResume fetches the
 * first page only when AppCache has no list for "6". Otherwise it refreshes the adapter from the
 * cache. On first use it also fills AppCache.resultCache with the installed packages.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.handler.QueryAppHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.TaskType;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.AppTaskAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppTaskActivity extends BaseActivity implements XListViewListener {
    XListView listView;
    AppTaskAdapter taskAdapter;
    AppInfoDao appInfoDao;

    private void loadTasks(int start, int size) {
        Bundle bundle = new Bundle();
        // The task ID "6" must match the ID given to AppTaskAdapter and the key checked in
        // AppCache.imageCache.
        bundle.putString("taskId", "6");
        bundle.putInt("type", TaskType.TASK_TYPE_APP.getValue());
        bundle.putInt("start", start);
        bundle.putInt("size", size);
        // Asks for a gzip response. The response is parsed by QueryAppHandler and delivered to
        // AppTaskLoadListener.
        new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(bundle).setProperty("Accept-Encoding",
                "gzip").setHandler(QueryAppHandler.class).setListener(new AppTaskLoadListener(this)).execute();
    }

    final void refreshList() {
        // Ends the list footer's loading state so another load-more can be triggered.
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!isProgressVisible()) {
            // Skipped while the progress indicator is showing, so a second page request cannot
            // overlap. The offset is the number of rows loaded, for example 24 rows asks for rows
            // 24 onward, 12 at a time.
            loadTasks(taskAdapter.getCount(), 12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoDao = new AppInfoDao(this);
        setContentView(R.layout.app_task_activity);
        setTitleRes(R.string.task_activity_app_name1);
        setBackVisible(true);
        listView = (XListView) findViewById(R.id.app_task_id_list);
        taskAdapter = new AppTaskAdapter(this, "6");
        listView.setAdapter(taskAdapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // 只做一次
        if (AppCache.resultCache == null) {
            List<PackageInfo> packageInfos = PackageUtil.getInstalledApks(this);
            AppCache.resultCache = new HashMap<String, PackageInfo>();
            for (PackageInfo packageInfo : packageInfos) {
                AppCache.resultCache.put(packageInfo.packageName, packageInfo);
            }
        }
        // save today's date
        AppPrefs.setAppTaskFlag(this, DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
    }

    @Override
    protected void onDestroy() {
        listView.setPullLoadEnable(true);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is requested only when nothing is cached for "6". Coming back to the
        // screen otherwise redraws the cached rows.
        if (AppCache.imageCache == null || AppCache.imageCache.get("6") == null) {
            loadTasks(0, 12);
        } else {
            taskAdapter.refresh();
        }
        MobclickAgent.onEvent(this, "taskHolding");
    }
}
