package com.android.hzdracom.app.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Page listener of TaskActivity's tab indicator. The pages load themselves when they become
 * visible (BaseListFragment), so nothing else follows a page change.
 */
class TabPageChangeListener implements OnPageChangeListener {

	final TaskActivity activity;

	TabPageChangeListener(TaskActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageSelected(int position) {
	}
}
