/*
 * Forwards function-control clicks to the base activity's registered FunctionListener; with none
 * registered, the click does nothing.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class FunctionClickListener implements View.OnClickListener {

	final BaseActivity activity;

	FunctionClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.functionListener != null) {
			activity.functionListener.onFunctionClick();
		}
	}

}
