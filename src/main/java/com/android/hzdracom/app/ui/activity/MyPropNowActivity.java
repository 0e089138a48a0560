/*
 * Shows the user's current props in a list backed by the props field. onCreate builds the list and
 * adapter and starts a POST handled by QueryMyPropHandler, with MyPropNowLoadListener as the
 * listener. onResume reloads the cached JSON from AppPrefs.getToolMy, so the list is rebuilt from
 * the cache on every resume. loadProps both parses the data and updates the empty view and the
 * adapter, so onCreate must have run first.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryMyPropHandler;
import com.android.hzdracom.app.pojo.PropGetType;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.adapter.PropListAdapter;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的道具
 * 
 */
public class MyPropNowActivity extends BaseActivity {

	private LinearLayout emptyView;
	private ListView listView;

	Context context;

	/**
	 * Created in onCreate and handed to PropListAdapter. loadProps clears and refills this same
	 * list and then notifies the adapter.
	 */
	List<PropInfo> props;
	private PropListAdapter adapter;

	/**************************************** 缓存和初始数据 ********************************************/
	/**
	 * 加载道具
	 */
	void loadProps(String json) {
		// A null or empty string changes nothing, not even which of the empty view and the list is
		// visible.
		if (!TextUtils.isEmpty(json)) {
			try {
				// The list is cleared before parsing. If a JSON or number error stops the loop
				// partway, only the entries parsed before it remain.
				props.clear();
				JSONArray propArrays = new JSONArray(json);
				JSONObject jobj = null;
				for (int i = 0; i < propArrays.length(); i++) {
					jobj = propArrays.getJSONObject(i);

					PropInfo prop = new PropInfo();
					prop.toolId = jobj.optInt("toolId");
					prop.userToolId = jobj.optInt("userToolId");
					prop.name = jobj.optString("name");
					prop.score = jobj.optInt("score");
					prop.fee = jobj.optInt("fee");
					// A missing ownType or useFlag gives an empty string, and Integer.parseInt
					// then throws a NumberFormatException that ends the loop.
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
					prop.parentTool = jobj.optString("parentTool");

					props.add(prop);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Visibility is decided from whatever ended up in props, including a partial parse.
			if (props.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**************************************** 网络请求 ********************************************/
	/**
	 * 请求道具
	 */
	private void requestProps() {
		new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl)
				.setHandler(QueryMyPropHandler.class)
				.setListener(new MyPropNowLoadListener(this)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the request builder, the adapter and the cache read in onResume.
		context = this;

		setContentView(R.layout.my_prop_fragment);
		setTitleRes(R.string.horder_my_daoju);
		setBackVisible(true);

		emptyView = (LinearLayout) findViewById(R.id.my_prop_id_no_msg);

		props = new ArrayList<PropInfo>();
		listView = (ListView) findViewById(R.id.my_prop_id_list);
		adapter = new PropListAdapter(context, props);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyPropNowItemClickListener(this));

		// The network request is made once per creation, while the cache is read again on every
		// resume.
		requestProps();
	}

	@Override
	protected void onResume() {
		super.onResume();

		String json = AppPrefs.getToolMy(context);
		loadProps(json);
	}
}
