package com.android.hzdracom.app.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Page listener of BaseViewPager; the pager hands it to ViewPager.setOnPageChangeListener.
 */
public interface AppPageChangeListener extends ViewPager.OnPageChangeListener {
}
