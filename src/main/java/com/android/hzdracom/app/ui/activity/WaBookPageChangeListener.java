/*
 * Keeps WaBookActivity's currentPage and tab highlight in step with the ViewPager. Only page
 * selection is handled; the scroll callbacks do nothing.
 */
package com.android.hzdracom.app.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class WaBookPageChangeListener implements OnPageChangeListener {

	final WaBookActivity activity;

	WaBookPageChangeListener(WaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		activity.currentPage = arg0;
		// Pages 0 to 2 map to selectTab1 through selectTab3. Any other index updates currentPage
		// but selects no tab.
		switch (activity.currentPage) {
		case 0:
			activity.selectTab1();
			break;
		case 1:
			activity.selectTab2();
			break;
		case 2:
			activity.selectTab3();
			break;
		default:
			break;
		}
	}
}
