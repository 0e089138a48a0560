/*
 * Callback a BaseActivity subclass registers to handle clicks on the title-bar refresh control.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface RefreshListener {

	void onRefresh();

}
