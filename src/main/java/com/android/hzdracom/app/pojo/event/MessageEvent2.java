/*
 * Pairs a code with a conversation item. AppService posts code 100 for each incoming text, and its
 * onEvent stores the item when it is still unread.
 */
package com.android.hzdracom.app.pojo.event;

import com.android.agnetty.ui.conversation.ConversationItem;

/**
 * A chat message event: 100/101 received, 200/201 sent, 300 conversation deleted.
 */
public class MessageEvent2 {
	private int code;
	private ConversationItem payload;

	public MessageEvent2(int code, ConversationItem payload) {
		this.code = code;
		this.payload = payload;
	}

	public int getCode() {
		return code;
	}

	public ConversationItem getPayload() {
		return payload;
	}
}
