/*
 * Backs the WifiBox app ViewPager with tabList. The count, each page's fragment and each title
 * come straight from the CategoryTab at that position. Changes to tabList reach the pager through
 * notifyDataSetChanged, as in WifiBoxAppListListener.
 */
package com.android.hzdracom.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hzdracom.app.pojo.CategoryTab;

class WifiBoxAppPagerAdapter extends FragmentPagerAdapter {

	final WifiBoxAppActivity activity;

	public WifiBoxAppPagerAdapter(WifiBoxAppActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tabList.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		// The fragment is taken from the tab, not created here, so each tab must already hold one.
		return ((CategoryTab) activity.tabList.get(arg0)).fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((CategoryTab) activity.tabList.get(position)).name;
	}
}
