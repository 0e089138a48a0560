/*
 * Message states with the integer codes 0 to 9 stored in the _status column.
 */
package com.android.hzdracom.app.chat.message;

import com.android.agnetty.ui.conversation.StatusCode;

public enum MessageStatus implements StatusCode{
	draft(0, "draft"),
	unsent(1, "unsent"),
	resent(2, "resent"),
	sent(3, "sent"),
	received(4, "received"),
	readed(5, "readed"),
	unreaded(6, "unreaded"),
	writing(7, "writing"),
	talking(8, "talking"),
	fail(9, "fail");
	
	private int code;
	
	/**
	 * The label argument is accepted but not stored.
	 */
	private MessageStatus(int code, String label){
		this.code = code;
	}
	
	/**
	 * Linear scan over all values; a code with no match, such as 10, returns null rather than
	 * throwing.
	 */
	public static MessageStatus fromCode(int status){
		for(MessageStatus item : values()){
			if(item.getCode() == status){
				return item;
			}
		}
		return null;
	}

	@Override
	public int getCode() {
		return code;
	}

}
