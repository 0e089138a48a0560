/*
 * Supplies a ViewPager with rank fragments taken by position from a fixed list, with getItem
 * delegating to getFragment.
 */
package com.android.hzdracom.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hzdracom.app.ui.fragment.BaseRankFragment;

import java.util.List;

//排行界面Adapter
public class TabPagerAdapter extends FragmentPagerAdapter {
	
	private List fragments;

	public TabPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public BaseRankFragment getFragment(int i) {
		// Every element must be a BaseRankFragment, or this cast throws ClassCastException.
		return (BaseRankFragment) fragments.get(i);
	}
	
	@Override
	public int getCount() {
		// The list must be non-null. FragmentPagerAdapter calls getItem only when no fragment for
		// a position is already attached.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}
}
