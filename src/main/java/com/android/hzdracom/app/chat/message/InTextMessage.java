/*
 * Incoming text model routed through IN_TEXT to InTextAdapter; modifyText carries the JSON
 * "modify" value.
 */
package com.android.hzdracom.app.chat.message;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.agnetty.ui.conversation.ConversationType;

public class InTextMessage extends ConversationItem 
{
	public String modifyText;
	
	public boolean checked = false;

	@Override
	public ConversationType getType() 
	{
		return MessageType.IN_TEXT;
	}
}
