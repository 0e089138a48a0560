/*
 * Maps each conversation row type code to its layout and to the adapter that builds and binds that
 * row. fromCursor reads the _type column, finds the matching constant and hands row parsing to
 * that constant's adapter. Each constant creates its adapter once, so all rows of a type share one
 * adapter instance.
 */
package com.android.hzdracom.app.chat.message;

import android.database.Cursor;

import com.android.agnetty.ui.conversation.ConversationAdapter;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.agnetty.ui.conversation.ConversationType;
import com.android.hzdracom.app.R;

public enum MessageType implements ConversationType
{
	OUT_TEXT(1, R.layout.conversation_out_text_layout, new OutTextAdapter()),
	
	IN_TEXT(2, R.layout.conversation_in_text_layout, new InTextAdapter());
	
	private int typeCode;
	
	private int layoutId;
	
	private ConversationAdapter adapter;
	
	private MessageType(int typeCode, int layId, ConversationAdapter adap)
	{
		this.typeCode = typeCode;
		this.layoutId = layId;
		this.adapter = adap;
	}

	public static ConversationItem fromCursor(Cursor cursor)
	{
		int typeCode = cursor.getInt(cursor.getColumnIndex("_type"));
		MessageType type = fromCode(typeCode);
		// A _type with no matching constant gives null, not an exception.
		return type == null ? null : type.adapter.createMessage(cursor);
	}
	
	public static MessageType fromCode(int typeCode)
	{
		for(MessageType item : values())
		{
			if(item.typeCode == typeCode)
			{
				return item;
			}
		}
		return null;
	}
	
	@Override
	public int getTypeCode()
	{
		return typeCode;
	}

	@Override
	public int getViewTypeIndex()
	{
		// Type codes start at 1, so OUT_TEXT gets view type index 0 and IN_TEXT gets index 1.
		return typeCode - 1;
	}
	
	@Override
	public int getLayoutId() 
	{
		return layoutId;
	}
	
	@Override
	public ConversationAdapter getAdapter()
	{
		return adapter;
	}
}
