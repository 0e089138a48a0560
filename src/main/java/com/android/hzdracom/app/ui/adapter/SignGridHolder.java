/*
 * Holds the four views of one sign grid cell so SignGridAdapter looks them up once per inflated
 * cell.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;

import com.android.hzdracom.app.ui.view.ShadowTextView;

class SignGridHolder {
	final SignGridAdapter adapter;

	SignGridHolder(SignGridAdapter signGridAdapter) {
		this.adapter = signGridAdapter;
	}
	
	public ImageView icon;
	public ShadowTextView numText;
	public ImageView finishedIcon;
	public ImageView todayTipIcon;
}
