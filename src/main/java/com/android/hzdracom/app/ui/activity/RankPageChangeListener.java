/*
 * Keeps RankActivity's currentTab in step with the ViewPager and highlights the matching tab when
 * the user swipes.
 */
package com.android.hzdracom.app.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class RankPageChangeListener implements OnPageChangeListener {

	RankPageChangeListener(RankActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		activity.currentTab = arg0;
		// Only pages 0 and 1 have tab handlers; any other index is stored in currentTab but
		// selects no tab.
		switch (activity.currentTab) {
		case 0:
			activity.selectFirstTab();
			break;
		case 1:
			activity.selectSecondTab();
			break;
		default:
			break;
		}
	}

	private RankActivity activity;
}
