/*
 * Callback a BaseActivity subclass registers to handle clicks on the title-bar share control.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface ShareListener {

	void onShareClick();

}
