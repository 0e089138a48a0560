package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always list position 0, 0 px high while idle) and a
 * "load more" footer. Pulling the top of the list down past the header height and releasing calls
 * onRefresh; a tap on the footer, or a scroll that stops with the footer in view, calls onLoadMore.
 * Both stay busy until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {
	// The header follows the finger at this fraction of the drag.
	private static final float PULL_RATIO = 1.8f;
	private XListViewListener listener;
	private ScrollChangeListener sizeChangeListener;
	private LinearLayout header;
	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	private LinearLayout footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);
		int padding = (int) (10 * density);

		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(GONE);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setVisibility(GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(padding, 0, padding, 0);
		texts.addView(headerHint);
		texts.addView(headerTime);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.addView(headerProgress);
		headerContent.addView(texts);
		// The content keeps its full height at the bottom of the header; the header's height is the
		// part that shows.
		header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(GONE);
		footerHint = new TextView(context);
		footerHint.setText("查看更多");
		footerHint.setPadding(padding, 0, padding, 0);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(padding, padding, padding, padding);
		footerContent.addView(footerProgress);
		footerContent.addView(footerHint);
		footerContent.setVisibility(GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		XListViewLoadListener loadListener = new XListViewLoadListener(this);
		footerContent.setOnClickListener(loadListener);
		addFooterView(footer, null, false);
		setOnScrollListener(loadListener);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setSizeChangeListener(ScrollChangeListener listener) {
		this.sizeChangeListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	/**
	 * Shows the footer ("查看更多") or hides it; enabling also ends a running load.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable)
			stopLoadMore();
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
		headerTime.setVisibility(VISIBLE);
	}

	/**
	 * Ends a refresh; the lists that only page with the footer call this after each page, so it ends
	 * a running load too.
	 */
	public void stopRefresh() {
		stopLoadMore();
		refreshing = false;
		headerProgress.setVisibility(GONE);
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(GONE);
		footerHint.setText("查看更多");
	}

	void startLoadMore() {
		if (!pullLoadEnabled || loading)
			return;
		loading = true;
		footerProgress.setVisibility(VISIBLE);
		footerHint.setText("正在加载...");
		if (listener != null)
			listener.onLoadMore();
	}

	boolean isFooterShown() {
		return pullLoadEnabled && !refreshing && getLastVisiblePosition() == getCount() - 1;
	}

	private int getHeaderHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = Math.max(0, height);
		header.setLayoutParams(params);
		if (!refreshing)
			headerHint.setText(params.height >= headerHeight ? "松开刷新数据" : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive without its down when a row took the down.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
				setSelection(0);
			}
			break;
		default:
			lastY = -1;
			if (refreshing)
				break;
			if (pullRefreshEnabled && getHeaderHeight() >= headerHeight) {
				refreshing = true;
				headerProgress.setVisibility(VISIBLE);
				headerHint.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				if (listener != null)
					listener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null)
			sizeChangeListener.onScrollChanged(getLeft(), getTop(), getRight(), getBottom());
	}
}
