/*
 * Shows a swipeable set of pages from FeaturePagerAdapter with a line indicator bound to the
 * pager. Releasing the back key is consumed, and analytics session tracking is paused and resumed
 * with the activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.FeaturePagerAdapter;
import com.android.hzdracom.app.ui.view.LinePageIndicator;
import com.umeng.analytics.MobclickAgent;

public class FeatureActivity extends FragmentActivity {

	/**
	 * The adapter is set on the pager before the indicator is attached, so the indicator is bound
	 * to a pager that already has its pages.
	 */
	private void initPager() {
		FeaturePagerAdapter pagerAdapter = new FeaturePagerAdapter(getSupportFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.feature_id_pager);
		viewPager.setAdapter(pagerAdapter);
		LinePageIndicator indicator = (LinePageIndicator) findViewById(R.id.feature_id_indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feature_activity);
		initPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the back key release by returning true; every other key release goes to the
		// default handling.
		return (event.getKeyCode() == KeyEvent.KEYCODE_BACK) ? true : super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
