/*
 * Draws one short horizontal line per page of the attached pager, centred across the view, with
 * the current page's line highlighted. setViewPager makes the indicator the pager's page listener,
 * so onPageSelected updates currentPage and each change triggers a redraw. Nothing is drawn until
 * a pager with an adapter is attached.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of short lines, one per page of the ViewPager; the current page's line is white,
 * the others grey. It becomes the pager's page listener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private int currentPage = 0;
	private float lineWidth;
	private float gapWidth;
	private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		lineWidth = 12 * density;
		gapWidth = 4 * density;
		normalPaint.setColor(Color.GRAY);
		normalPaint.setStrokeWidth(2 * density);
		selectedPaint.setColor(Color.WHITE);
		selectedPaint.setStrokeWidth(2 * density);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		// Read here because the pager may already be past page 0 when it is attached.
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view is one stroke tall plus padding, unless the parent imposes a height.
		int height = (int) (selectedPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		// Centres the row: at density 2 (24 px lines, 8 px gaps), 3 pages in a 200 px view start
		// at (200 - 72 - 16) / 2 = 56, so the lines begin at 56, 88 and 120.
		float left = (getWidth() - count * lineWidth - (count - 1) * gapWidth) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (lineWidth + gapWidth);
			canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : normalPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
