/*
 * Callback a BaseActivity subclass registers to handle clicks on the title-bar function control.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface FunctionListener {

	void onFunctionClick();

}
