/*
 * Callback that the activity's second action click runs through SecondActionClickListener.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface SearchListener {
	
	void onSearch();
	
}
