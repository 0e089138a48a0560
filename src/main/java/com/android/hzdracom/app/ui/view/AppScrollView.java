/*
 * A ScrollView that intercepts touch events only when both the stock ScrollView logic and a
 * gesture detector agree.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AppScrollView extends ScrollView {

	private GestureDetector gestureDetector;
	
	public AppScrollView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}
	
	public AppScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gesture detector is created in every constructor.
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		// Only this XML constructor turns off the fading edge.
		setFadingEdgeLength(0);
	}
	
	public AppScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so the detector sees an event only after super decides to
		// intercept it, and a true from super alone is not enough.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
