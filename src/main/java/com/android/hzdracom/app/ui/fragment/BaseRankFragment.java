/*
 * Builds the rank screen in code: a row of three tab buttons above a pull-to-load XListView. Pages
 * are fetched through loadRank. The RankLoadListener it creates writes each reply back through
 * listOf and setLoaded. The adapter starts bound to weekList, and the week button starts with the
 * pressed background. The view is built once and returned again on later onCreateView calls.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryRankHandler;
import com.android.hzdracom.app.pojo.RankTimeType;
import com.android.hzdracom.app.pojo.RankType;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.adapter.RankListAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面抽象：周榜、月榜、总榜三个标签，各有自己的列表
 * selectedTab 1 周 2 月 3 总；xxxToLoad 为 true 表示该标签点击时需从头加载
 */
public abstract class BaseRankFragment extends Fragment implements View.OnClickListener, XListViewListener {

	protected View rootView;
	protected BaseFragmentActivity activity;
	protected RankListAdapter adapter;
	protected XListView listView;
	protected View weekButton, monthButton, totalButton;
	protected List weekList = new ArrayList(), monthList = new ArrayList(), totalList = new ArrayList();
	protected int selectedTab = 1;
	/**
	 * weekToLoad starts false and the other two start true, matching selectedTab 1 and the
	 * adapter's initial binding to weekList.
	 */
	protected boolean weekToLoad, monthToLoad = true, totalToLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BaseFragmentActivity) getActivity();
		// The cached view is detached from any old parent before reuse, because adding a view that
		// already has a parent throws.
		if (rootView != null) {
			if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
			return rootView;
		}
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(activity);
		weekButton = addTab(tabs, R.id.rank_fragment_id_week, "周榜", R.drawable.rank_type_button_press);
		monthButton = addTab(tabs, R.id.rank_fragment_id_month, "月榜", R.drawable.rank_type_button_normal);
		totalButton = addTab(tabs, R.id.rank_fragment_id_total, "总榜", R.drawable.rank_type_button_normal);
		root.addView(tabs);
		listView = new XListView(activity, null);
		adapter = new RankListAdapter(activity, weekList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// Only pull-up loading of further pages is enabled; pull-down refresh is off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		// Height 0 with weight 1 makes the list fill all height left below the tab row.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		rootView = root;
		// loadFirstPage runs only when the view is first built, not when the cached view is
		// returned.
		loadFirstPage();
		return rootView;
	}

	/**
	 * Adds an equal-width tab (weight 1) with this fragment as click listener; the id passed in is
	 * what tells the three tabs apart on a click.
	 */
	private View addTab(LinearLayout tabs, int id, String text, int background) {
		TextView tab = new TextView(activity);
		tab.setId(id);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, 20, 0, 20);
		tab.setBackgroundResource(background);
		tab.setOnClickListener(this);
		tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return tab;
	}

	/**
	 * 加载排行榜，start 为 0 时替换该标签的列表，否则追加
	 */
	protected void loadRank(int start, RankType type, RankTimeType timeType) {
		// Parameters travel as Intent extras: type and dateType as the enums' values, and start as
		// the paging offset. The listener captures start and timeType, so a reply lands in its own
		// tab's list even if another tab is shown by then.
		Intent intent = new Intent();
		intent.putExtra("type", type.getValue());
		intent.putExtra("dateType", timeType.getValue());
		intent.putExtra("start", start);
		new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl).setData(intent)
				.setHandler(QueryRankHandler.class).setListener(new RankLoadListener(this, start, timeType)).execute();
	}

	/**
	 * Maps a time type to its backing list; any value other than month or total, the week type
	 * included, falls back to weekList.
	 */
	final List listOf(RankTimeType timeType) {
		switch (timeType) {
		case RANK_TIME_TYPE_MONTH:
			return monthList;
		case RANK_TIME_TYPE_TOTAL:
			return totalList;
		default:
			return weekList;
		}
	}

	/**
	 * Clears the to-load flag of the matching tab, with the same week fallback as listOf.
	 */
	final void setLoaded(RankTimeType timeType) {
		switch (timeType) {
		case RANK_TIME_TYPE_MONTH:
			monthToLoad = false;
			break;
		case RANK_TIME_TYPE_TOTAL:
			totalToLoad = false;
			break;
		default:
			weekToLoad = false;
			break;
		}
	}

	/**
	 * 首次显示时加载第一页
	 */
	protected abstract void loadFirstPage();
}
