/*
 * Holds one row's three text views so SingleUserAdapter finds them once per inflated row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class SingleUserHolder {
	final SingleUserAdapter adapter;

	SingleUserHolder(SingleUserAdapter singleUserAdapter) {
		this.adapter = singleUserAdapter;
	}

	public TextView taskName;
	public TextView timeText;
	public TextView scoreText;
}
