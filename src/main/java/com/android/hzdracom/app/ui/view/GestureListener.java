package com.android.hzdracom.app.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets AppScrollView take a drag only when it is more vertical than horizontal, so horizontal
 * children (image strips, pagers) keep their sideways drags.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final AppScrollView scrollView;

	GestureListener(AppScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
