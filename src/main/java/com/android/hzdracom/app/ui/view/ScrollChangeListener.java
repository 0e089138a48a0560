package com.android.hzdracom.app.ui.view;

/**
 * Told by XListView when its size changes (for example when the soft keyboard opens), with its new
 * edges.
 */
public interface ScrollChangeListener {
	void onScrollChanged(int left, int top, int right, int bottom);
}
