/*
 * Hosts two tab pages in a ViewPager, each a fragment wrapped in a TabInfo. Index 0 holds
 * TaskAppFragment and index 1 holds SpreadFragment, and a TabPageIndicator is bound to the pager.
 * onCreate builds the tabs, then selects the page named by the intent's tab extra, which defaults
 * to 0. Activity results are passed to the spread fragment before the base class handles them. The
 * activity is registered with EventBus only between onResume and onPause, so NetChangedEvent
 * reaches onEventMainThread only while it is in the foreground. A click on
 * base_frag_id_sign_layout opens SignTaskActivity through onPrepare.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TabInfo;
import com.android.hzdracom.app.pojo.event.NetChangedEvent;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;
import com.android.hzdracom.app.ui.adapter.TabPagerAdapter2;
import com.android.hzdracom.app.ui.fragment.SpreadFragment;
import com.android.hzdracom.app.ui.fragment.TaskAppFragment;
import com.android.hzdracom.app.ui.view.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseFragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;

	/**
	 * Set to this in onCreate and used as the context for starting SignTaskActivity.
	 */
	Context context;
	private boolean isLoaded = false;
	private boolean isVisible = false;
	/**
	 * TabInfo entries in tab order, so list index matches pager position: 0 is the app tab, 1 the
	 * spread tab.
	 */
	private List pages = new ArrayList();

	private TabPagerAdapter2 pagerAdapter;
	private SpreadFragment spreadFragment;


	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.task_id_viewpager);
		initTabs();
		// TaskTouchListener is given this activity and receives the pager's touch events.
		viewPager.setOnTouchListener(new TaskTouchListener(this));
	}

	/** 初始化下面的Tab */
	private void initTabs() {
		TaskAppFragment taskAppFragment = new TaskAppFragment();
		spreadFragment = new SpreadFragment();
		TabInfo task = new TabInfo(0, "应用矿区", taskAppFragment);
		TabInfo banner = new TabInfo(1, "传播矿区", spreadFragment);
		pages.add(task);
		pages.add(banner);
		// The adapter is built after both tabs are added. The indicator is bound only after the
		// pager has its adapter, which the indicator library requires.
		pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.task_id_indicator);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(0);
		// Page-change callbacks are set on the indicator because it registers itself as the
		// pager's listener when bound.
		indicator.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	public void onPrepare() {
			startActivity(new Intent(context, SignTaskActivity.class));
	}

	/** 切换到制定Tab */
	public void setCurrentTab(int tabIndex) {
		viewPager.setCurrentItem(tabIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("-----------------------TaskActivity onActivityResult");
		// Every result is forwarded to the spread fragment whatever the request code. The task
		// fragment gets no call from here.
		spreadFragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_frag_id_sign_layout:
				onPrepare();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.task_activity);
		setTitleLayoutVisible(false);
		setDoubleBackExit(true);
		initViewPager();
		// An out-of-range tab value is clamped by ViewPager.setCurrentItem to a valid page.
		int tab = getIntent().getIntExtra("tab", 0);
		viewPager.setCurrentItem(tab);
	}

	public void onEventMainThread(NetChangedEvent msg) {
		LogUtil.i(getClass().getName() + "-------------NetChanged");
		if (!isLoaded) {

		}
		if (!isVisible) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event each time the screen resumes.
		MobclickAgent.onEvent(this, "spearDiamond");
		// Each resume registers and each pause unregisters, so the activity is never registered
		// twice.
		EventBus.getDefault().register(this);
	}

}
