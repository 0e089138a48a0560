/*
 * Finishes the base activity when its cancel control is clicked; unlike back, there is no listener
 * hook.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BaseActivity activity;

	CancelClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
