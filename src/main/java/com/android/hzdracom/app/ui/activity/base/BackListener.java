/*
 * Callback a BaseActivity subclass registers to replace finish() on back-control clicks.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface BackListener {

	void onBackClick();

}
