/*
 * Per-row view cache for outgoing text rows; besides avatar and text it keeps statusView, which
 * OutTextAdapter shows only for failed messages.
 */
package com.android.hzdracom.app.chat.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.ui.conversation.ConversationHolder;

class OutTextHolder extends ConversationHolder
{
	final OutTextAdapter adapter;
	
	public ImageView headImage;
	
	public TextView contentText;
	
	public View statusView;
	
	OutTextHolder(OutTextAdapter adapter)
	{
		super(adapter);
		this.adapter = adapter;
	}
}
