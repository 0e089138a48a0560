package com.android.hzdracom.app.ui.view;

/**
 * Callbacks of XListView: onRefresh after a pull-down past the header, onLoadMore from the footer.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
