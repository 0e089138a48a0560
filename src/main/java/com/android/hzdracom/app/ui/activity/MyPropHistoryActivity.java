/*
 * Lists the user's prop history. onCreate first fills the list from a JSON array cached in
 * AppPrefs and shows either the list or the empty view. It then starts a POST whose result goes to
 * MyPropHistoryLoadListener. The adapter and this activity share the items list, so loading
 * changes that list in place instead of replacing it.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryMyPropHistoryHandler;
import com.android.hzdracom.app.pojo.PropGetType;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.adapter.PropHistoryAdapter;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录
 * 
 */
public class MyPropHistoryActivity extends BaseActivity {

	private LinearLayout emptyView;
	private ListView listView;
	PropHistoryAdapter adapter;
	/**
	 * Handed to PropHistoryAdapter by reference; in this class it is cleared and refilled but
	 * never reassigned.
	 */
	List<PropInfo> items = new ArrayList<PropInfo>();

	/**************************************** 缓存和初始数据 ********************************************/
	/**
	 * 加载道具
	 */
	void loadHistory(String json) {
		// A null or empty string leaves items as they are.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray propArrays = new JSONArray(json);
				// Entries are collected in temp and copied into items only after the whole array
				// parses, so any failure keeps the previous list intact.
				List<PropInfo> temp = new ArrayList<PropInfo>();
				JSONObject jobj = null;
				for (int i = 0; i < propArrays.length(); i++) {
					jobj = propArrays.getJSONObject(i);

					PropInfo prop = new PropInfo();
					prop.toolId = jobj.optInt("toolId");
					prop.userToolId = jobj.optInt("userToolId");
					prop.name = jobj.optString("name");
					prop.score = jobj.optInt("score");
					prop.fee = jobj.optInt("fee");
					// ownType and useFlag are read as strings and then parsed. A missing key gives
					// an empty string, Integer.parseInt throws on it, and the catch below drops
					// the whole load.
					prop.getType = PropGetType.fromValue(Integer.parseInt(jobj
							.optString("ownType")));
					prop.desc = jobj.optString("desc");
					prop.iconUrl = jobj.optString("iconUrl");
					prop.createTime = jobj.optString("createTime");
					prop.useTime = jobj.optString("useTime");
					prop.invalidateTime = jobj.optString("invalidateTime");
					prop.status = PropStatus.fromValue(Integer.parseInt(jobj
							.optString("useFlag")));
					prop.profit = jobj.optInt("profit");
					// Unlike the current-props loader, history entries also read toolPoolId and
					// have flag set to true.
					prop.toolPoolId = jobj.optInt("toolPoolId");
					prop.parentTool = jobj.optString("parentTool");
					prop.flag = true;

					temp.add(prop);
				}
				// The adapter is not notified here. In onCreate this runs before the adapter is
				// built, so the new adapter already sees the loaded items.
				items.clear();
				items.addAll(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**************************************** UI显示 ********************************************/
	/**
	 * 显示空页面
	 */
	final void updateEmptyView() {
		// Needs emptyView and listView, so it must run after onCreate has looked both up.
		if (items == null || items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**************************************** 网络请求 ********************************************/

	/**
	 * 请求历史记录
	 */
	private void requestHistory() {
		// Posts to ServerConfig.startUrl. The request content is left to
		// QueryMyPropHistoryHandler, and the outcome goes to a listener that holds this activity.
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl)
				.setHandler(QueryMyPropHistoryHandler.class)
				.setListener(new MyPropHistoryLoadListener(this)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_prop_history_activity);
		setTitleText("历史记录");
		setBackVisible(true);

		emptyView = (LinearLayout) findViewById(R.id.my_prop_history_id_null);

		// The cached history is shown first, so the screen has content before the network answer
		// arrives.
		String json = AppPrefs.getToolHistory(this);
		loadHistory(json);
		listView = (ListView) findViewById(R.id.my_prop_history_id_list);
		adapter = new PropHistoryAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyPropHistoryItemClickListener(this));

		// Runs after loadHistory so the empty view reflects the cached data. requestHistory comes
		// last, once the list and adapter exist.
		updateEmptyView();
		requestHistory();
	}
}
