/*
 * Caches the user id and time views of one RcmdRecordAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class RcmdRecordHolder {

	final RcmdRecordAdapter adapter;
	
	RcmdRecordHolder(RcmdRecordAdapter adaper) {
		this.adapter = adaper;
	}

	
	public TextView userId;
	public TextView time;
}
