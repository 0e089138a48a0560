/*
 * Holds a horde grid cell's icon and text views for reuse when cells are recycled.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class HordeHolder {
	final HordeAdapter adapter;

	public ImageView icon;
	public TextView text;

	HordeHolder(HordeAdapter adapter) {
		this.adapter = adapter;
	}
}
