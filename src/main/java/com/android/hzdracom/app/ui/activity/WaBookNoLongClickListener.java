/*
 * Returns true for every long click, consuming it so the view runs no default long-press handling.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

class WaBookNoLongClickListener implements View.OnLongClickListener {

	final WaBookActivity activity;

	WaBookNoLongClickListener(WaBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
