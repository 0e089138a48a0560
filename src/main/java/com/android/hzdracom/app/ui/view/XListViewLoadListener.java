package com.android.hzdracom.app.ui.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Starts XListView's load-more on a tap on the footer, or when a scroll comes to rest with the
 * footer in view.
 */
class XListViewLoadListener implements AbsListView.OnScrollListener, View.OnClickListener {
	final XListView listView;

	XListViewLoadListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && listView.isFooterShown())
			listView.startLoadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
