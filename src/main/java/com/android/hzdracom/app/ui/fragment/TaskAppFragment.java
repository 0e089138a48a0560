/*
 * Task page for app downloads: a looping banner header above a paged list of apps for task "6".
 * initView inflates the layout, starts the banner request, sets up the list with pull-up paging,
 * fills the shared installed-package cache once and stores today's date as the app-task flag.
 * onResume requests the first page of apps until listLoaded is true and afterwards only refreshes
 * the adapter. The banner request runs again on a network change or when the page becomes visible,
 * as long as bannerReady is false. Clicks on apps, banners and the more button all go through
 * onClick.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.handler.QueryAppHandler;
import com.android.hzdracom.app.handler.QueryBannersHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.TaskType;
import com.android.hzdracom.app.pojo.TextInfo;
import com.android.hzdracom.app.pojo.event.NetChangedEvent;
import com.android.hzdracom.app.ui.adapter.AppTaskAdapter;
import com.android.hzdracom.app.ui.activity.AppDetailActivity;
import com.android.hzdracom.app.ui.activity.AppTaskActivity;
import com.android.hzdracom.app.ui.activity.WebActivity;
import com.android.hzdracom.app.ui.view.InfinitePagerAdapter;
import com.android.hzdracom.app.ui.view.LoopPageIndicator;
import com.android.hzdracom.app.ui.view.LoopViewPager;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TaskAppFragment extends BaseListFragment implements XListViewListener{

	LoopViewPager bannerPager;
	InfinitePagerAdapter bannerAdapter;
	LoopPageIndicator indicator;

	/**
	 * Built once by createBannerRequest; runBannerRequest executes this same object on each run.
	 */
	private HttpFuture bannerFuture;
	AppTaskAdapter adapter;
	XListView listView;
	AppInfoDao appHelper;
	//轮播banner请求成功
	boolean bannerReady = false;
	//列表加载成功
	boolean listLoaded = false;

	@Override
	protected void initView(LayoutInflater inflate, ViewGroup container) {
		rootView = inflate.inflate(R.layout.task_app_fragment, container, false);

		// createBannerRequest has to run first, since runBannerRequest only executes the stored
		// future.
		createBannerRequest();
		runBannerRequest();

		appHelper=new AppInfoDao(activity);
		listView = (XListView) rootView.findViewById(R.id.app_task_id_list);
		adapter=new AppTaskAdapter(activity,"6");
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);

		View header = LayoutInflater.from(activity).inflate(R.layout.task_list_header, null);
		indicator = (LoopPageIndicator) header.findViewById(R.id.task_list_id_indicator);
		bannerPager = (LoopViewPager) header.findViewById(R.id.task_list_id_banner);
		listView.addHeaderView(header);

		//初始化已安装应用缓存
		if(AppCache.resultCache==null){
			// AppCache.resultCache is static and filled only while null, mapping package name to
			// PackageInfo; later instances reuse the first snapshot.
			List installPacks = PackageUtil.getInstalledApks(activity);
			AppCache.resultCache = new HashMap<String, PackageInfo>();
			for (PackageInfo p : (List<PackageInfo>) installPacks) {
				AppCache.resultCache.put(p.packageName, p);
			}
		}
		// The date is formatted as yyyy-MM-dd, so the stored flag holds the day, not the time.
		String currentTime=DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		AppPrefs.setAppTaskFlag(activity, currentTime);
	}

	@Override
	protected void onLazyLoad() {
	}

	/**
	 * 创建banner请求
	 */
	private void createBannerRequest(){
		Bundle bundle = new Bundle();
		bundle.putString("position", "2");
		bundle.putString("indexFlag", "n");
		bannerFuture = new HttpFuture.Builder(getActivity(), "POST")
		.setUrl(ServerConfig.startUrl) 
		.setData(bundle)
		.setHandler(QueryBannersHandler.class)
		.setListener(new TaskBannerListener(this))
		.create();
	}

	/**
	 * 运行banner请求
	 */
	private void runBannerRequest(){
		bannerFuture.execute();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 *  加载应用列表
	 *  @param start 开始索引
	 *  @param size 每页个数
	 */
	private void loadAppList(int start,int size){

		Bundle bundle = new Bundle();
		bundle.putString("taskId", "6");
		bundle.putInt("type", TaskType.TASK_TYPE_APP.getValue());
		bundle.putInt("start", start);
		// start is the current adapter count and size is 12 per page; after 24 apps the next
		// request asks for start 24 and size 12.
		bundle.putInt("size", size);
		new HttpFuture.Builder(activity, "POST")
		.setUrl(ServerConfig.startUrl) 
		.setData(bundle)
		.setProperty("Accept-Encoding", "gzip")
		.setHandler(QueryAppHandler.class)
		.setListener(new AppListListener(this))
		.execute();
	}

	/**
	 * 停止加载
	 */
	final void stopLoading() {
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// No request while the activity's progress indicator is visible.
		if(!activity.isProgressVisible()){
			loadAppList(adapter.getCount(),12);
		}
	}

	@Override
	public void onClick(View v) {
		// Views carry their data in the tag: an AppInfo for list rows and a TextInfo for banners,
		// whose title holds the link.
		if(v.getTag() instanceof AppInfo){//应用列表点击
			AppInfo info = (AppInfo) v.getTag();
			Intent intent = new Intent(activity, AppDetailActivity.class);
			intent.putExtra("key_channel", 2);
			intent.putExtra("packageName", info.packageName);
			intent.putExtra("taskId", "6");
			startActivity(intent);
		}else{
			if(v.getTag() instanceof TextInfo){//banner点击
				TextInfo banner = (TextInfo) v.getTag();
				// A wazuan title is opened with an ACTION_VIEW intent; if no activity can handle
				// it startActivity throws and a toast is shown. An http title opens in
				// WebActivity, and any other title does nothing.
				if(banner.title.startsWith("wazuan")){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(banner.title));
						activity.startActivity(intent);
					} catch (Exception e) {
						TaskUtil.showToast(activity, "对不起，您访问的页面不存在");
					}
				}else if(banner.title.startsWith("http")){
					Intent intent=new Intent(activity, WebActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", banner.title);
					startActivity(intent);
				}
			}
			// Reached only when the tag isn't an AppInfo; the more button is matched by its view
			// id.
			if(v.getId()==R.id.task_app_id_more){//更多点击 跳转到更多界面
				startActivity(new Intent(activity, AppTaskActivity.class));
			}
		}
	}

	@Override
	public void onDestroy() {
		listView.setPullLoadEnable(true);
		super.onDestroy();
	}

	/**
	 * 网络连接改变
	 * @param event
	 */
	public void onEventMainThread(NetChangedEvent event) {
		LogUtil.i(this.getClass().getName() + "-------------NetChanged");
		// Retries only while the banner hasn't loaded; the list is not reloaded here.
		if(!bannerReady){
			runBannerRequest();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until listLoaded is true each resume asks for page 0 again; after that the adapter is
		// only refreshed.
		if(!listLoaded){
			loadAppList(0, 12);
		}else{
			adapter.refresh();
		}
		//友盟
		MobclickAgent.onEvent(activity, "taskHolding");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// activity is null until the inherited setup assigns it, and the hint can arrive before
		// that.
		if(isVisibleToUser&&activity!=null&&!bannerReady){
			runBannerRequest();
		}
	}
}
