/*
 * Forwards refresh-control clicks to the base activity's registered RefreshListener; with none
 * registered, the click does nothing.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final BaseActivity activity;

	RefreshClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.refreshListener != null) {
			activity.refreshListener.onRefresh();
		}
	}

}
