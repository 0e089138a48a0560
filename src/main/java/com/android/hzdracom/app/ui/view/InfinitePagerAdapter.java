package com.android.hzdracom.app.ui.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a finite adapter into a practically endless one: page n shows page n % getRealCount() of
 * the wrapped adapter. An empty wrapped adapter gives no pages.
 */
public class InfinitePagerAdapter extends BasePagerAdapter {
	private BasePagerAdapter adapter;

	public InfinitePagerAdapter(BasePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}
}
