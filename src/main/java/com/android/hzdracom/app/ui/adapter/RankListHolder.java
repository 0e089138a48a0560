/*
 * Caches the rank, name and score views of one RankListAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class RankListHolder {

	final RankListAdapter adapter;
	
	RankListHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView rank;
	public TextView name;
	public TextView score;
}
