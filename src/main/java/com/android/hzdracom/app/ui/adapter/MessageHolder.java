package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the view references of one message row, filled once by MessageListAdapter.getView and kept
 * in the row's tag, along with the owning adapter.
 */
class MessageHolder {

	public LinearLayout root;
	
	public ImageView typeIcon;

	public TextView title;

	public TextView time;
	
	public TextView desc;

	final MessageListAdapter adapter;

	MessageHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
