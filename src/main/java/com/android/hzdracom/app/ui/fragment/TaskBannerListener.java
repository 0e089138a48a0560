/*
 * Fills the fragment's banner pager when the banner list arrives and keeps its dot indicator in
 * step with the pages. The list is wrapped in an InfinitePagerAdapter, and this listener becomes
 * the pager's page listener. Auto scroll runs only with more than one banner. An empty or missing
 * list leaves the pager untouched.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.BannerAdapter;
import com.android.hzdracom.app.ui.view.AppPageChangeListener;
import com.android.hzdracom.app.ui.view.InfinitePagerAdapter;

import java.util.ArrayList;

/**
 * Fills TaskAppFragment's banner pager from the banner list, as HomeActivity.showBanners does, and
 * moves the indicator with the pages.
 */
class TaskBannerListener extends AgnettyFutureListener implements AppPageChangeListener {

	final TaskAppFragment fragment;
	/**
	 * Starts at 1 so the modulo in onPageSelected has a nonzero divisor before any banners arrive.
	 */
	private int pageCount = 1;

	TaskBannerListener(TaskAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		ArrayList banners = (ArrayList) result.getAttach();
		if (banners == null || banners.size() == 0) {
			return;
		}
		pageCount = banners.size();
		fragment.indicator.configure(0, pageCount, R.drawable.indicator_dot_normal, R.drawable.indicator_dot_focus);
		fragment.bannerAdapter = new InfinitePagerAdapter(new BannerAdapter(fragment.activity, banners));
		fragment.bannerPager.setInfinateAdapter(fragment.bannerAdapter);
		fragment.bannerPager.setOnPageChangeListener(this);
		fragment.bannerPager.stopAutoScroll();
		if (pageCount > 1) {
			fragment.bannerPager.startAutoScroll();
		} else {
			fragment.indicator.setVisibility(View.INVISIBLE);
		}
		fragment.bannerReady = true;
	}

	@Override
	public void onPageSelected(int position) {
		// The endless adapter's positions grow without bound, and the remainder maps them back to
		// a dot: position 7 with 3 banners selects dot 1.
		fragment.indicator.setCurrentIndex(position % pageCount);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
