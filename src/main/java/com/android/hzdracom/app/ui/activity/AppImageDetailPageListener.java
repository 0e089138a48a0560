/*
 * Keeps the image indicator in step with a looping pager. Each selected position is folded back to
 * an image index, and the pager is then told the page changed; the scroll callbacks do nothing.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.ui.view.AppPageChangeListener;

class AppImageDetailPageListener implements AppPageChangeListener {

    final AppImageDetailActivity activity;

    // 记录图片总页数
    private int pageCount;

    /**
     * pageCount is private with no setter, so a different image count needs a new listener.
     */
    public AppImageDetailPageListener(AppImageDetailActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // 循环翻页时换算成实际的图片位置
        int realPosition = arg0 % pageCount;

        // With pageCount 3, position 7 maps to image 1. pageCount must not be zero, or the modulo
        // throws.
        activity.indicator.setCurrentIndex(realPosition);
        activity.pager.onPageChanged();
    }

}
