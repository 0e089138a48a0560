/*
 * Serves a fixed list of fragments to a ViewPager by position, casting each to BaseHordeFragment.
 * getItem delegates to getFragment, so the pager and other callers get the same instance from the
 * list.
 */
package com.android.hzdracom.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hzdracom.app.ui.fragment.BaseHordeFragment;

import java.util.List;

public class AppFragmentPagerAdapter extends FragmentPagerAdapter{
	
	private List fragments;
	
	public AppFragmentPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		
		this.fragments = fragments;
	}
	
	public BaseHordeFragment getFragment(int position) {
		// Every element of the list must be a BaseHordeFragment, or this cast throws
		// ClassCastException.
		return (BaseHordeFragment) fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

}
