/*
 * Holds the view references of one chat-list row, filled once by ChatListAdapter.getView and kept
 * in the row's tag, together with the adapter that created it.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatListHolder {

	public LinearLayout root;

	public ImageView icon;

	public TextView name;

	public TextView userId;

	public TextView endTime;
	
	public TextView noReadNum;

	final ChatListAdapter adapter;

	public ChatListHolder(ChatListAdapter adapter) {
		this.adapter = adapter;

	}
}
