/*
 * Handles clicks on the base activity's back control: a registered BackListener takes over,
 * otherwise the activity finishes.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.backListener != null) {
			activity.backListener.onBackClick();
		} else {
			activity.finish();
		}
	}

}
