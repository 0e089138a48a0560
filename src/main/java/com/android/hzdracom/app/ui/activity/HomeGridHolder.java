/*
 * Holds a grid cell's icon, name and score views so recycled cells skip the view lookups.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class HomeGridHolder {
	final HomeGridAdapter adapter;

	public ImageView icon;
	public TextView name, score;

	HomeGridHolder(HomeGridAdapter adapter) {
		this.adapter = adapter;
	}
}
