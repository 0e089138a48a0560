/*
 * Lists the user's own props, parsed from a JSON array kept in AppPrefs. onCreateView builds the
 * list once and starts a server request through QueryMyPropHandler with MyPropListener. onResume
 * and becoming visible re-read the stored array with parseProps, so the rows shown follow whatever
 * that store holds at the time. parseProps rebuilds the list from scratch and switches between the
 * list and the empty view, and item clicks go to MyPropItemClickListener.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryMyPropHandler;
import com.android.hzdracom.app.pojo.PropGetType;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.adapter.PropListAdapter;
import com.android.hzdracom.app.ui.activity.MyPropActivity;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPropFragment extends Fragment {

	private View rootView;//缓存Fragment view
	private View emptyView;
	List list;
	private ListView listView;
	private PropListAdapter adapter;
	MyPropActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse path: the cached view is detached and returned, with no new request.
		if (rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		activity = (MyPropActivity) getActivity();
		rootView = inflater.inflate(R.layout.my_prop_fragment, container, false);
		emptyView = rootView.findViewById(R.id.my_prop_id_no_msg);
		list = new ArrayList<Object>();
		listView = (ListView) rootView.findViewById(R.id.my_prop_id_list);
		listView.setOnItemClickListener(new MyPropItemClickListener(this));
		adapter = new PropListAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		
		loadMyProps();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so list, adapter and views exist when parseProps
		// touches them.
		parseProps(AppPrefs.getToolMy(activity));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The rootView check covers a hint that arrives before the views are built.
		if (isVisibleToUser && rootView != null) {
			parseProps(AppPrefs.getToolMy(activity));
		}
	}

	private void loadMyProps(){
		new HttpFuture.Builder(getActivity(), "POST")
		.setUrl(ServerConfig.startUrl) 
		.setHandler(QueryMyPropHandler.class)
		.setListener(new MyPropListener(this)).execute();
	}

	/**
	 * 解析道具
	 * @param jsonProps
	 */
	final void parseProps(String jsonProps) {
		// Null or empty input returns at once, leaving the old rows and visibility untouched.
		if(!TextUtils.isEmpty(jsonProps)) {
			try {
				// Cleared before parsing, so a failure partway keeps only the props read before
				// it; a bad third entry leaves two rows.
				list.clear();
				JSONArray jsonArray = new JSONArray(jsonProps);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					PropInfo prop=new PropInfo();
					// optInt and optString give 0 or an empty string for missing keys, so most
					// absent fields don't throw.
					prop.toolId = obj.optInt("toolId");
					prop.userToolId = obj.optInt("userToolId");
					prop.name = obj.optString("name");
					prop.score = obj.optInt("score");
					prop.fee = obj.optInt("fee");
					// ownType and useFlag go through Integer.parseInt; a missing key yields an
					// empty string, which throws NumberFormatException and ends the loop in the
					// catch.
					prop.getType = PropGetType.fromValue(Integer.parseInt(obj.optString("ownType")));
					prop.desc = obj.optString("desc");
					prop.iconUrl = obj.optString("iconUrl");
					prop.createTime = obj.optString("createTime");
					prop.useTime = obj.optString("useTime");
					prop.invalidateTime = obj.optString("invalidateTime");
					prop.status = PropStatus.fromValue(Integer.parseInt(obj.optString("useFlag")));
					prop.profit = obj.optInt("profit");
					prop.parentTool = obj.optString("parentTool");
					list.add(prop);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			// Decided after the try, so the empty view also shows when parsing failed before any
			// prop was added.
			if(list.isEmpty()){
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
}
