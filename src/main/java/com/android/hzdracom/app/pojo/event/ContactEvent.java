package com.android.hzdracom.app.pojo.event;

import com.android.agnetty.ui.conversation.ConversationItem;

/**
 * A message received from a contact over the IM socket.
 */
public class ContactEvent {
	private ConversationItem payload;

	public ContactEvent(ConversationItem payload) {
		this.payload = payload;
	}

	public ConversationItem getPayload() {
		return payload;
	}
}
