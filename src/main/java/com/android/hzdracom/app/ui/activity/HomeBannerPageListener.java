/*
 * Keeps the home banner's page indicator in step with the pager. Only page selection matters: the
 * selected position is folded into the real page count before the indicator is updated, and scroll
 * events are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.ui.view.AppPageChangeListener;

class HomeBannerPageListener implements AppPageChangeListener {
    final HomeActivity activity;
    private int pageCount;

    public HomeBannerPageListener(HomeActivity ctx, int totalCount) {
        activity = ctx;
        pageCount = totalCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
        default:
        	break;    
        }
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetInt) {

    }

    @Override
    public void onPageSelected(int position) {
        // Folds any position into 0..pageCount-1, so 7 % 3 gives index 1. A pageCount of zero
        // makes this throw ArithmeticException.
        position = position % pageCount;
        activity.pageIndicator.setCurrentIndex(position);
    }
}
