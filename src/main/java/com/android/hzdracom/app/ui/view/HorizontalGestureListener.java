package com.android.hzdracom.app.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches on HorizontalListViews into its scrolls, flings and item clicks.
 */
class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListViews listView;

	HorizontalGestureListener(HorizontalListViews listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		listView.stopScroll();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A sideways drag stays with the row, so a scrolling parent does not take it.
		if (Math.abs(distanceX) > Math.abs(distanceY))
			listView.getParent().requestDisallowInterceptTouchEvent(true);
		listView.scrollByX(distanceX);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		listView.fling(velocityX);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listView.clickAt(e.getX());
		return true;
	}
}
