/*
 * Holds one share-task row's widgets together with the adapter that created the holder; every
 * widget field starts null, and the class has no behavior of its own.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row view cache for ShareTaskAdapter, kept in each row's tag.
 */
class ShareTaskHolder {

	final ShareTaskAdapter adapter;

	ShareTaskHolder(ShareTaskAdapter adapter) {
		this.adapter = adapter;
	}

	LinearLayout root;
	ImageView icon;
	ImageView typeIcon;
	TextView name;
	TextView allScore;
	TextView leftScore;
	TextView summary;
	TextView shareTimes;
	TextView readTimes;
	TextView people;
	TextView leftTime;
}
