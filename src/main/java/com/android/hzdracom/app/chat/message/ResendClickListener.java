/*
 * Click handler for a failed outgoing message's status view, keeping the message and context
 * captured at bind time.
 */
package com.android.hzdracom.app.chat.message;

import android.content.Context;
import android.view.View;

import com.android.hzdracom.app.ui.activity.ConversationActivity;

class ResendClickListener implements View.OnClickListener 
{
	final OutTextAdapter adapter;
	
	final Context context;
	
	final OutTextMessage message;
	
	ResendClickListener(OutTextAdapter adapter, Context context, OutTextMessage message)
	{
		this.adapter = adapter;
		this.context = context;
		this.message = message;
	}
	
	/**
	 * The stored context is cast to ConversationActivity, so the adapter must be bound with that
	 * activity as context or the click throws ClassCastException.
	 */
	@Override
	public void onClick(View v)
	{
		((ConversationActivity)context).resendMessage(message);
	}
}
