/*
 * A BaseViewPager that loops its pages and auto-scrolls them through LoopViewPagerHandler. Touch
 * events cancel the handler's pending messages on press. On release or cancel they post message 1
 * at once. startAutoScroll posts message 0 after autoScrollDelay milliseconds. userTouching and
 * autoScrolling are static, so all instances share them.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends BaseViewPager {
	/**
	 * Delay in milliseconds before the first auto-scroll message is posted.
	 */
	int autoScrollDelay = 3000;
	static boolean userTouching = false;
	static boolean autoScrolling = false;
	private Handler handler = new LoopViewPagerHandler(this);
	
	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Starts far into the virtual page range so the pager can be scrolled both ways
	private int getOffsetAmount() {
		if(getAdapter() instanceof InfinitePagerAdapter) 
			return ((InfinitePagerAdapter)getAdapter()).getRealCount() * 100000;
		else 
			return 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			autoScrolling = false;
			userTouching = true;
			// Dropping queued messages on press keeps a pending auto-scroll from moving the page
			// under the finger.
			handler.removeCallbacksAndMessages(null);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			autoScrolling = true;
			userTouching = false;
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(1);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void startAutoScroll() {
		autoScrolling = true;
		handler.sendEmptyMessageDelayed(0, autoScrollDelay);
	}
	
	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE)
			getParent().requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(BasePagerAdapter adapter) {
		super.setAdapter(adapter);
		// This must run after super.setAdapter, because setCurrentItem reads the adapter's count.
		setCurrentItem(0);
	}
	
	@Override
	public void setCurrentItem(int position) {
		// The adapter must report at least one page, or the modulo divides by zero. With count 5,
		// position 7 maps to offset plus 2.
		super.setCurrentItem(getOffsetAmount() + position % getAdapter().getCount());
	}
	
	/** Page-change hook of the image viewer; nothing to do on a page change. */
	public void onPageChanged() {
	}

	/**
	 * Behaves exactly like setAdapter, including the reset to item 0.
	 */
	public void setInfinateAdapter(BasePagerAdapter adapter) {
		setAdapter(adapter);
	}
	
	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}
}
