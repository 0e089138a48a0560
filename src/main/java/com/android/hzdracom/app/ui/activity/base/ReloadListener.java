/*
 * Callback that the activity's third action click runs through ThirdActionClickListener.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface ReloadListener {
	
	void onReload();
	
}
