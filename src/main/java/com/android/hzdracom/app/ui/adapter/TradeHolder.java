/*
 * Holds one trade row's views so TradeAdapter looks them up once per inflated row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TradeHolder {
	final TradeAdapter adapter;

	TradeHolder(TradeAdapter tradeAdapter) {
		this.adapter = tradeAdapter;
	}
	
	public LinearLayout rootLayout;
	public TextView titleText;
	public ImageView icon;
}
