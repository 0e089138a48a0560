package com.android.hzdracom.app.ui.view;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter type of BaseViewPager. Subclasses give getCount, instantiateItem, destroyItem and
 * isViewFromObject as for any PagerAdapter.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
