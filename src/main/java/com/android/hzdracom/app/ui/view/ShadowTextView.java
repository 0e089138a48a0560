/*
 * A text label drawn as four overlapping TextViews built from the same attributes. Each copy casts
 * a black shadow toward a different diagonal, so the shadows together surround the text. setText
 * writes the same string to all four copies so they stay in step.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.hzdracom.app.util.DisplayUtil;

public class ShadowTextView extends RelativeLayout {
	/**
	 * Shadow offsets by index: 0 down-right, 1 up-left, 2 down-left, 3 up-right.
	 */
	private TextView[] shadowViews = new TextView[4];
	
	public ShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		shadowViews[0] = new TextView(context, attrs);
		shadowViews[1] = new TextView(context, attrs);
		shadowViews[2] = new TextView(context, attrs);
		shadowViews[3] = new TextView(context, attrs);
		shadowViews[0].setShadowLayer(2, 3, 3, Color.BLACK);
		shadowViews[1].setShadowLayer(2, -3, -3, Color.BLACK);
		shadowViews[2].setShadowLayer(2, -3, 3, Color.BLACK);
		shadowViews[3].setShadowLayer(2, 3, -3, Color.BLACK);
		// Every copy gets the same 4.0f horizontal padding through DisplayUtil.dpToPx, so the text
		// stays aligned.
		for(TextView textView : shadowViews)
			textView.setPadding(DisplayUtil.dpToPx(4.0f), 0, DisplayUtil.dpToPx(4.0f), 0);
		// The RelativeLayout params carry no placement rules, so all four copies sit at the same
		// top-left spot and overlap.
		addView(shadowViews[0], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(shadowViews[1], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(shadowViews[2], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(shadowViews[3], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	
	}
	
	/**
	 * Only this setter updates the copies. Text changed on a single child would leave the other
	 * shadows out of step.
	 */
	public void setText(String text) {
		for(TextView textView : shadowViews) 
			textView.setText(text);
	};
	
}
