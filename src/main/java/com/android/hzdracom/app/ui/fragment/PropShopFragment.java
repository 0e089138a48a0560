/*
 * Shows the prop shop: a grid of props for sale plus the user's available balance. The view is
 * built once; initViews first parses the shop JSON stored in AppPrefs, shows the activity's
 * progress indicator only when that yields no items, then requests fresh data through
 * QueryToolStoreHandler with PropShopListener. parseShopData reads the balance and the tools
 * array, saves the balance back to AppPrefs and refreshes the grid and the empty view. onResume
 * and becoming visible redisplay the saved balance.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryToolStoreHandler;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.MyPropActivity;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropShopFragment extends Fragment {

	protected View rootView;//缓存Fragment view
	List list;
	private GridView gridView;
	private PropShopAdapter adapter;
	MyPropActivity activity;
	TextView scoreView;
	private View noMsgView;
	private View contentLayout;

	/**
	 * Both listeners are created with the fragment instance and hold this fragment.
	 */
	AdapterView.OnItemClickListener itemClickListener = new PropShopItemClickListener(this);
	View.OnClickListener clickListener = new PropBuyClickListener(this);
	private HttpFuture future;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigned before the reuse check, so activity is updated on every onCreateView call,
		// including the reuse path.
		activity = (MyPropActivity) getActivity();
		if (rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}  
		rootView = inflater.inflate(R.layout.prop_shop_fragment, container, false);
		initViews();  
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//显示我的可用钻
		scoreView.setText(String.format("我的可用钻：%d钻", AppPrefs.getToolUsescore(activity)));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// scoreView stays null until initViews has run, and the hint can come earlier.
		if (isVisibleToUser && scoreView != null) {
			scoreView.setText(String.format("我的可用钻：%d钻", AppPrefs.getToolUsescore(activity)));
		}
	}

	private void initViews() {
		list = new ArrayList<Object>();
		adapter = new PropShopAdapter(this);
		// scoreView, noMsgView and contentLayout must be found before loadShop, because it parses
		// the stored data at once and writes to them.
		scoreView = (TextView) rootView.findViewById(R.id.prop_shop_my_score);
		noMsgView = rootView.findViewById(R.id.prop_shop_id_no_msg);
		contentLayout = rootView.findViewById(R.id.prop_shop_id_content_layout);
		loadShop();
		// The grid gets the adapter after loadShop; the adapter already holds any stored items by
		// then.
		gridView = (GridView) rootView.findViewById(R.id.prop_shop_id_content);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);  
	}

//	加载数据
	private void loadShop() {
		//先加载缓存
		parseShopData(AppPrefs.getToolStore(getActivity()));
		// The progress indicator is shown only when the stored data gave no items; with stored
		// items the old grid stays visible while the request runs.
		if(list.isEmpty()){
			activity.setProgressVisible(true);
		}
		future=new HttpFuture.Builder(getActivity(), "POST")
		.setUrl(ServerConfig.startUrl) 
		.setHandler(QueryToolStoreHandler.class)
		.setListener(new PropShopListener(this))
		.create();
		future.execute();
	}

	/**
	 * 解析道具商店
	 * @param jsonStore
	 */
	final void parseShopData(String jsonStore) {
		// Null or empty input is ignored, leaving list, balance text and views unchanged.
		if(!TextUtils.isEmpty(jsonStore)) {
			try {
				list.clear();
				JSONObject jsonObject = new JSONObject(jsonStore);
				//解析可用钻
				int scoreTemp = jsonObject.getInt("score");
				// The balance is saved and shown before the tools are read, so it is kept even
				// when the tools array then fails.
				AppPrefs.setToolUsescore(activity, scoreTemp);
				scoreView.setText(String.format("我的可用钻：%d钻", scoreTemp));
				//解析商品
				JSONArray jsonArray = jsonObject.getJSONArray("tools");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					PropInfo prop=new PropInfo();
					// Strict getters: a missing or mistyped field in any tool throws, and the list
					// keeps only the tools before it; a bad second tool leaves one item.
					prop.toolPoolId = obj.getInt("toolPoolId");
					prop.toolId = obj.getInt("toolId");
					prop.name = obj.getString("name");
					prop.score = obj.getInt("score");
					prop.fee = obj.getInt("fee");
					prop.desc = obj.getString("desc");
					prop.days = obj.getInt("days");
					prop.parentPercent = obj.getString("parentPercent");
					prop.waPercent = obj.getString("waPercent");
					prop.toolNum = obj.getInt("toolNum");
					prop.useNum = obj.getInt("useNum");
					prop.buyNum = obj.getInt("buyNum");
					prop.left = obj.getString("left");
					prop.iconUrl = obj.getString("iconUrl");
					list.add(prop);
				}
				// Reached only when every tool parsed. On an exception the adapter is notified in
				// the catch block.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				adapter.notifyDataSetChanged();
			} 
			// Evaluated after success or failure, so a missing score key, which throws right after
			// the clear, shows the empty view.
			if(list.isEmpty()){
				noMsgView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}else{
				noMsgView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
