/*
 * A horizontal row of dot ImageViews, one per page, with the selected drawable on the current page
 * and the normal drawable on the rest. configure must run first, because it stores the page count
 * and both drawables. Until then pageCount is 0 and setCurrentIndex adds no dots.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {
	private int pageCount = 0;
	private int currentIndex = 0;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private Context context;
	
	public LoopPageIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public LoopPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Rebuilds every dot on each call rather than swapping two backgrounds. An index outside 0 to
	 * pageCount-1 leaves every dot normal.
	 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.removeAllViews();
		LinearLayout.LayoutParams layoutParams;
		for(int i = 0; i < pageCount; ++i) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, 3 on each side.
			layoutParams.leftMargin = 3;
			layoutParams.rightMargin = 3;
			ImageView indicator = new ImageView(context);
			// With pageCount 4 and index 2, only the third dot gets the selected drawable.
			if(i == currentIndex)
				indicator.setBackgroundDrawable(selectedDrawable);
			else
				indicator.setBackgroundDrawable(normalDrawable);
			addView(indicator, layoutParams);
		}
	}
	
	public void configure(int index, int pageCount, int normalDrawableId, int selectedDrawableId) {
		this.pageCount = pageCount;
		this.normalDrawable = getResources().getDrawable(normalDrawableId);
		this.selectedDrawable = getResources().getDrawable(selectedDrawableId);
		setCurrentIndex(index);
	}
}
