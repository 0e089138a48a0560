package com.android.hzdracom.app.ui.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.handler.AppUpdateHandler;
import com.android.hzdracom.app.handler.MultiFunctionHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.RedShare;
import com.android.hzdracom.app.pojo.UpdateInfo;
import com.android.hzdracom.app.pojo.event.MessageEvent2;
import com.android.hzdracom.app.ui.dialog.AppUpdateDialog;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****************************************
 * 功能说明: 主界面
 *
 *
 ****************************************/
public class MainActivity extends ActivityGroup {
	/**
	 * Static, so it is shared across instances; onDestroy sets it to null, and any code reaching
	 * it afterwards gets null.
	 */
	private static TabHost tabHost;
	/**
	 * Created only when the user has no address, so it may stay null; onDestroy stops it only when
	 * set.
	 */
	private LocationClient locationClient;
	
	// 任务栏tab
	private Bundle tabBundle;
	/**
	 * One red-dot ImageView per tab indicator, appended by createTabIndicator in the order tabs
	 * are added, so position i matches tab i.
	 */
	private List indicatorPoints = new ArrayList();
	private RelativeLayout multiFunctionLayout;
	/**
	 * Stays null until setRedShareVisible(true) looks it up; parseRedShare touches it only after
	 * that call.
	 */
	private Button addButton;

	/**
	 * Holder the red-packet icon is loaded into; cacheShareIcon later saves its bitmap to disk.
	 */
	ImageView redTempView;
	Context context;

	/**
	 * Inflates one tab indicator, records its dot view in indicatorPoints and sets label and icon;
	 * calling it outside tab-adding order would misalign the dot list.
	 */
	private View createTabIndicator(int strResID, int drawableResID) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.main_tab_indicator, null);
		TextView text = (TextView) view
				.findViewById(R.id.main_tab_indicator_id_icon);
		ImageView point = (ImageView) view
				.findViewById(R.id.main_tab_indicator_id_point);
		indicatorPoints.add(point);

		text.setText(strResID);
		// Only the top slot gets a drawable (left, top, right, bottom order), so the icon sits
		// above the label.
		text.setCompoundDrawablesWithIntrinsicBounds(0, drawableResID, 0, 0);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main_activity);
		redTempView = (ImageView) findViewById(R.id.red_temp);
		multiFunctionLayout = (RelativeLayout) findViewById(R.id.rl_multi_function);
		
		
		LocalActivityManager localActivityManager = this.getLocalActivityManager();
		tabHost = ((TabHost) findViewById(android.R.id.tabhost));
		// Must run before any addTab whose content is an Intent, because TabHost needs the
		// LocalActivityManager to start the embedded activities.
		tabHost.setup(localActivityManager);

		tabHost.addTab(tabHost
				.newTabSpec("TradeTab")
				// tab的标志
				.setIndicator(
						createTabIndicator(R.string.main_home_indicator,
								R.drawable.main_tab_trade))
				.setContent(new Intent(this, HomeActivity.class)));

		// Extras for the task tab; handleIntent writes the requested sub-tab here under the "tab"
		// key when TaskActivity is not yet running.
		tabBundle = new Bundle();
		Intent intent = new Intent(this, TaskActivity.class);
		intent.putExtras(tabBundle);
		tabHost.addTab(tabHost
				.newTabSpec("TaskTab")
				// tab的标志
				.setIndicator(
						createTabIndicator(R.string.main_task_indicator,
								R.drawable.main_tab_task)).setContent(intent));
		
		
		// This third tab is index 2, the slot setRedShareVisible hides or collapses depending on
		// whether the red-packet button is shown.
		tabHost.addTab(tabHost
				.newTabSpec("TradeTab")
				// tab的标志
				.setIndicator(
						createTabIndicator(R.string.main_home_indicator,
								R.drawable.main_tab_trade))
				.setContent(new Intent(this, HomeActivity.class)));
		
		// -----account----
		tabHost.addTab(tabHost
				.newTabSpec("SettingTab")
				// tab的标志
				.setIndicator(
						createTabIndicator(R.string.main_found_tab,
								R.drawable.main_tab_account))
				.setContent(new Intent(this, TaskBannerActivity.class)));

		// -----setting-----
		tabHost.addTab(tabHost
				.newTabSpec("AccountTab")
				// tab的标志
				.setIndicator(
						createTabIndicator(R.string.main_setting_tab,
								R.drawable.main_tab_setting))
				.setContent(new Intent(this, HordeActivity.class)));
		
		// Gives each of the five indicators a white background.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundColor(
							getResources().getColor(R.color.common_color_white));
		}
		
		
		// Starts on the first tab; handleIntent further down may move to another.
		tabHost.setCurrentTab(0);

		// Registers onEvent(MessageEvent2) with priority 600, so it gets events before
		// lower-priority subscribers; onDestroy unregisters.
		EventBus.getDefault().register(this, 600);

		new ConversationDao(this).hasUnreadConversations();
		
		// 检查版本更新
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setHandler(AppUpdateHandler.class)
				.setListener(new UpdateCheckListener(this)).execute();
		
		// Location lookup starts only when the cached user has no address; results go to
		// LocationReceiver.
		if (StringUtil.isBlank(AppCache.currentUser.addr)) {
			locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
			locationClient.setAccessKey("YOUR_BAIDU_LOCATION_ACCESS_KEY");
			locationClient.registerLocationListener(new LocationReceiver(this));
			LocationClientOption option = new LocationClientOption();
			// Asks for full address info along with the coordinates.
			option.setAddrType("all");
			locationClient.setLocOption(option);
			locationClient.start();
		}
		
		// 消息推送绑定
		if (StringUtil.isBlank(AppCache.currentUser.baiduUserId)) {
			// Push registration runs only while the cached user has no push user id.
			PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		}
		
		// 通过百度消息推送绑定Uerid
		if(!AppPrefs.getUseridTag(context)) {
			List<String> tags = new ArrayList<String>();
			tags.add(AppCache.currentUser.userId);
			PushManager.setTags(getApplicationContext(), tags);
		}
		
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(MainActivity.this);
		// 处理内部或者外面跳转到首页的Intent
		handleIntent(getIntent());
		
		//判断是否需要显示多功能红包
		parseRedShare(AppPrefs.getToolMultiFunction(context));
		
		//请求多功能红包信息
		loadMultiFunction();
	}
	
	/**
	 * 请求多功能红包信息
	 */
	private void loadMultiFunction() {
		// POSTs to startUrl; MultiFunctionHandler parses the reply and ConfigFetchListener is
		// handed this activity to act on it.
		new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setHandler(MultiFunctionHandler.class).setListener(new ConfigFetchListener(this)).execute();
	}

	private void handleIntent(Intent intent) {
		Uri uri = intent.getData();
		// Null data, or any scheme other than wazuan compared case-insensitively, is ignored.
		if (uri != null && uri.getScheme().equalsIgnoreCase("wazuan")) {
			if (uri.getHost().equalsIgnoreCase("app01_task")) {
				uri = Uri.parse("wazuan://home/2/1");
			}
			if (uri.getHost().equalsIgnoreCase("zhuanfanle")) {
				uri = Uri.parse("wazuan://home/2/2");
			}
			List<String> path = uri.getPathSegments();
			if(path == null || path.isEmpty()) {
				return;
			}
			int tabIndex;
			try {
				tabIndex = Integer.parseInt(path.get(0));
			} catch (NumberFormatException e) {
				return;
			}
			// Links count tabs from 1; 0 is left as 0 rather than becoming -1.
			if(tabIndex > 0) {
				tabIndex--;
			}
			tabHost.setCurrentTab(tabIndex);
			
			if(path.size() > 1) {
				// Only the task tab, index 1, reads a second segment; every other tab ignores it.
				switch(tabIndex) {
					case 1:
						// -----task----
						int taskTab = Integer.parseInt(path.get(1));
						if(taskTab > 0) {
							taskTab--;
						}
						// Embedded activities are keyed by tab tag; if the task activity exists
						// its sub-tab is switched directly, otherwise the index is stored in
						// tabBundle.
						Activity taskActivity = this.getLocalActivityManager()
								.getActivity("TaskTab");
						if(taskActivity == null) {
							tabBundle.putInt("tab", taskTab);
						} else {
							((TaskActivity)taskActivity).setCurrentTab(taskTab);
						}
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Writes the red-packet icon once per file name: an iconUrl ending in /img/gift.jpg gives
	 * gift.png under StorageUtil's path, and an existing file is reused. red_temp must hold a
	 * BitmapDrawable for the cast to succeed; localPath is set either way.
	 */
	void cacheShareIcon(RedShare red_share, ImageView red_temp) {
		String iconFilePath = StorageUtil.getFilePath(this, fileNameFromUrl(red_share.iconUrl) + ".png");
		if(!FileUtil.isFileExist(iconFilePath)) {
			ImageUtil.saveBitmap(((BitmapDrawable)red_temp.getDrawable()).getBitmap(), iconFilePath);
		}
		red_share.localPath = iconFilePath;
	}

	
	void showUpdateDialog(UpdateInfo updateInfo) {
		// The activity is passed both as the Context and as the dialog's separate third argument.
		AppUpdateDialog dialog = new AppUpdateDialog(this, R.style.Common_Dialog, this, updateInfo);
		dialog.show();
	}
	
	/**
	 * 解析多功能红包信息，并显示图标
	 */
	void parseRedShare(String body) {
		// A null or empty body leaves the views unchanged; unparsable JSON or a missing "body"
		// object is logged and also leaves them unchanged.
		if (!TextUtils.isEmpty(body)) {
			JSONObject json;
			try {
				json = new JSONObject(body);
				json = json.getJSONObject("body");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// A missing "show" reads as false, which hides the button and collapses tab slot 2.
			boolean visible = json.optBoolean("show");
			setRedShareVisible(visible);
			
			if (visible) {
				RedShare red_share = new RedShare();
				// optString yields an empty string for an absent key rather than throwing.
				red_share.url = json.optString("url");
				red_share.channel = json.optString("channel");
				red_share.title = json.optString("title");
				red_share.content = json.optString("content");
				red_share.iconUrl = json.optString("iconUrl");
				red_share.link = json.optString("link");
				// Shows the launcher icon until the remote icon loads into redTempView.
				AppImageLoader.getInstance().displayImageWithPlaceholder(redTempView, red_share.iconUrl, R.drawable.ic_launcher);
				
				// The click listener gets the RedShare through the tag; addButton was set by
				// setRedShareVisible(true) just above.
				addButton.setTag(red_share);
				addButton.setOnClickListener(new RedShareClickListener(this));
			}
		}
	}
	
	private void setRedShareVisible(boolean visible) {
		if(visible) {
			addButton = (Button)findViewById(R.id.add_btn);
			multiFunctionLayout.setVisibility(View.VISIBLE);
			// INVISIBLE keeps slot 2's width so the other tabs don't shift, while GONE below lets
			// them close up.
			tabHost.getTabWidget().getChildAt(2).setVisibility(View.INVISIBLE);
		}else{
			multiFunctionLayout.setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取URL中的文件名
	 * 
	 * @param url
	 * @return
	 */
	private String fileNameFromUrl(String url) {
		// Trace: .../img/gift.jpg gives gift, noext gives noext, and a trailing slash gives an
		// empty name; null or empty input returns an empty string.
		if(url == null || "".equals(url)) {
			return "";
		}
		// With no slash lastIndexOf is -1, so the substring starts at 0 and keeps the whole
		// string.
		String iconName = url.substring(url.lastIndexOf("/") + 1, url.length());
		int dotIndex = iconName.lastIndexOf(".");
		if (dotIndex >= 0) {
			iconName = iconName.substring(0, dotIndex);
		}
		return iconName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate skipped location because the user already had an address.
		if(locationClient != null){
			locationClient.stop();
		}
		tabHost = null;
		ShareSDK.stopSDK(this);
		AppCache.clearCache();
		// Cancels outstanding agnetty tasks, which include the update and red-packet requests from
		// onCreate if they are still pending.
		com.android.agnetty.core.AgnettyManager.getInstance(MainActivity.this).cancelAll();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		// Failures while unregistering are printed and not rethrown.
		try {
			EventBus.getDefault().unregister(MainActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Code 100 marks the payload as checked and requires it to be an InTextMessage; every other
	 * code is ignored.
	 */
	public void onEvent(MessageEvent2 event) {
		com.android.agnetty.ui.conversation.ConversationItem item = event.getPayload();
		switch (event.getCode()) {
		case 100:
			((InTextMessage) item).checked = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	public static class TabhostReceiver extends BroadcastReceiver {
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			if ("com.android.hzdracom.app.ACTION_TAB".equals(action));
		}
	}
}
