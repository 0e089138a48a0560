/*
 * Caches the four text views of one trade record row; TradeRecordAdapter stores it in the row's
 * tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class TradeRecordViewHolder {
	public TextView time;
	public TextView desc;
	public TextView score;
	public TextView status;
	final TradeRecordAdapter adapter;

	TradeRecordViewHolder(TradeRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
