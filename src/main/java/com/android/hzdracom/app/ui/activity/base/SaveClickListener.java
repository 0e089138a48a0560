/*
 * Handles save-control clicks by calling the activity's overridable isBackEnabled and discarding
 * the returned value.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final BaseActivity activity;

	SaveClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isBackEnabled();
	}

}
