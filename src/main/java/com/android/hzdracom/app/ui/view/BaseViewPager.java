package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that takes and returns BasePagerAdapter; its page listener is an AppPageChangeListener.
 */
public class BaseViewPager extends ViewPager {

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BasePagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public BasePagerAdapter getAdapter() {
		return (BasePagerAdapter) super.getAdapter();
	}
}
