/*
 * Forwards share-control clicks to the base activity's registered ShareListener; with none
 * registered, the click does nothing.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final BaseActivity activity;

	ShareClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareListener != null) {
			activity.shareListener.onShareClick();
		}
	}

}
