/*
 * Lays every adapter view out once in a single left-to-right row and scrolls it sideways by
 * changing its scroll x, kept within 0 to maxScrollX. HorizontalGestureListener receives every
 * touch through dispatchTouchEvent and calls back into stopScroll, scrollByX, fling and clickAt.
 * The Scroller drives flings frame by frame through computeScroll. maxScrollX is set in onLayout,
 * so scrolling before the first layout stays at 0.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of all the adapter's views, side by side, that scrolls and flings sideways. A tap on a view
 * is an item click. The views are made once, when the adapter is set.
 */
public class HorizontalListViews extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int maxScrollX = 0;

	public HorizontalListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		scrollTo(0, 0);
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Nothing is recycled: each position gets a fresh view, built with no convert
				// view.
				View child = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// A fixed width is imposed exactly; any other width is measured unconstrained, so the
			// child takes its natural width.
			int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, 0, params.height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Three 120 px children in a 300 px view give left 360 and maxScrollX 60. The next line
		// pulls the scroll back into range if the content shrank.
		maxScrollX = Math.max(0, left - (r - l));
		scrollTo(Math.min(getScrollX(), maxScrollX), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		// The detector sees each event before the children do, so drags and flings are detected
		// whatever the children do with the touch.
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	void stopScroll() {
		scroller.forceFinished(true);
	}

	void scrollByX(float distanceX) {
		scrollTo(Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX)), 0);
	}

	void fling(float velocityX) {
		// A leftward fling has negative velocity but must raise scroll x, hence the sign change.
		// The Scroller keeps the result between 0 and maxScrollX.
		scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
		invalidate();
	}

	void clickAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Adding the scroll turns the tap's view x into row x: with scroll 60, a tap at 100
			// lands at 160, inside the second 120 px child, so position 1 is clicked.
			if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
				performItemClick(child, i, adapter.getItemId(i));
				return;
			}
		}
	}
}
