/*
 * Per-row view cache for incoming text rows, filled by InTextAdapter.createHolder and read back
 * while binding.
 */
package com.android.hzdracom.app.chat.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.ui.conversation.ConversationHolder;

class InTextHolder extends ConversationHolder
{
	final InTextAdapter adapter;
	
	public ImageView headImage;
	
	public TextView contentText;
	
	InTextHolder(InTextAdapter adapter)
	{
		super(adapter);
		this.adapter = adapter;
	}
}
