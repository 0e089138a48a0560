package com.android.hzdracom.app.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for PropShopAdapter, kept in each row's tag.
 */
class PropViewHolder {

	final PropShopFragment fragment;

	PropViewHolder(PropShopFragment fragment) {
		this.fragment = fragment;
	}

	ImageView icon;
	TextView days;
	TextView parentPercent;
	TextView waPercent;
	TextView name;
	TextView score;
	TextView fee;
	TextView buy;
	TextView buyNum;
	TextView left;
}
