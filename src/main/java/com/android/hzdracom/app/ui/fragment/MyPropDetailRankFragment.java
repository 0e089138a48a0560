/*
 * Lists ranking entries for one prop in a paged XListView, requested from the server with the
 * prop's userToolId and parentTool. onCreateView builds the list once, shows the empty layout and
 * asks for the first page. Pulling up asks for the next page, starting at the current item count.
 * MyPropDetailRankListener gets this fragment and the start offset, and pages come back through
 * addItems, which appends rows or turns paging off on an empty page.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.MyPropDetailRankHandler;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.MyPropDetailActivity;
import com.android.hzdracom.app.ui.adapter.PropRankAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MyPropDetailRankFragment extends Fragment implements XListViewListener{

	private View rootView;//缓存Fragment view
	private LinearLayout emptyLayout;
	XListView listView;
	List list;
	private PropRankAdapter adapter;

	MyPropDetailActivity activity;
	private PropInfo prop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse path: detach the cached view from its old parent and return it without requesting
		// data again.
		if (rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		activity = (MyPropDetailActivity) getActivity();
		prop = activity.getProp();
		rootView = inflater.inflate(R.layout.my_prop_detail_rank_fragment, container, false);
		
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.my_prop_detail_rank_id_null);
		
		list = new ArrayList<Object>();
		listView = (XListView) rootView.findViewById(R.id.my_prop_detail_rank_id_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		adapter = new PropRankAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		
		// The list is still empty here, so the empty layout shows until a page arrives.
		updateEmptyView();
		loadData(0);
		
		return rootView;
	}

	@Override
	public void onLoadMore() {
		// No request while the activity's progress indicator is visible. Otherwise the offset is
		// the adapter count; with 20 rows loaded the next request asks from start 20.
		if(!activity.isProgressVisible()){
			loadData(adapter.getCount());
		}
	}

	/**
	 * 加载数据
	 * @param start
	 */
	private void loadData(int start){
		Bundle bundle = new Bundle();
		// prop comes from the activity in onCreateView and must be non-null here, since its fields
		// are read directly.
		bundle.putInt("start", start);
		bundle.putInt("userToolId", prop.userToolId);
		bundle.putString("parentTool", prop.parentTool);
		new HttpFuture.Builder(activity, "POST")
		.setUrl(ServerConfig.startUrl) 
		.setData(bundle)
		.setHandler(MyPropDetailRankHandler.class)
		.setListener(new MyPropDetailRankListener(this,start)).execute();
	}

	/**
	 * 更新数据
	 * @param bannerList
	 */
	synchronized void addItems(ArrayList bannerList) {
		// A null or empty page counts as the end of data: paging is switched off and the list is
		// left as it was, so the empty layout stays if nothing was ever loaded.
		if (bannerList != null && bannerList.size() != 0) {
			list.addAll(bannerList);
			adapter.notifyDataSetChanged();
			updateEmptyView();
		}else{
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 空白页
	 */
	private void updateEmptyView(){
		// Exactly one of the empty layout and the list is visible, chosen by whether list has
		// rows.
		if(list.isEmpty()){
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, when emptyLayout and listView are still null.
		if (rootView != null) {
			updateEmptyView();
		}
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

}
