/*
 * Caches the avatar ImageView of one WifiboxLoginAdapter grid cell, so a recycled cell skips
 * findViewById.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.ImageView;

class ViewHolder {

	final WifiboxLoginAdapter owner;

	ViewHolder(WifiboxLoginAdapter owner) {
		this.owner = owner;

	}

	public ImageView imageView;
}
