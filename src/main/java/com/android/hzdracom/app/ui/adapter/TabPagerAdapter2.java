/*
 * Pager adapter over a list of TabInfo in which each tab already carries its fragment and title.
 * getItem returns the stored fragment rather than creating one. FragmentPagerAdapter asks for it
 * only when that position's fragment is not yet attached.
 */
package com.android.hzdracom.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hzdracom.app.pojo.TabInfo;
import com.android.hzdracom.app.ui.fragment.BaseListFragment;

import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {

    private List items;

    public TabPagerAdapter2(FragmentManager fm, List items) {
        super(fm);
        this.items = items;
    }

    public BaseListFragment getFragment(int position) {
        TabInfo data = (TabInfo) items.get(position);
        return data.fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabInfo) items.get(position)).title;
    }
}
