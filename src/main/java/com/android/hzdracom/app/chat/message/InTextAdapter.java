/*
 * Binds incoming text messages to their conversation row views and builds them from database rows.
 * createHolder looks up the avatar and text views once per row view. bindView then reads that
 * holder back from the view's tag and fills it with the message text and the sender's round
 * avatar. fromCursor turns a stored row into an InTextMessage and is what createMessage returns.
 */
package com.android.hzdracom.app.chat.message;

import android.content.Context;
import android.database.Cursor;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.ui.conversation.ConversationAdapter;
import com.android.agnetty.ui.conversation.ConversationHolder;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.UrlSpanHelper;

import java.util.Date;

public class InTextAdapter extends ConversationAdapter
{
	@Override
	public ConversationHolder createHolder(View root)
	{
		InTextHolder holder = new InTextHolder(this);
		holder.headImage = (ImageView)root.findViewById(R.id.head_img);
		holder.contentText = (TextView)root.findViewById(android.R.id.text1);
		
		return holder;
	}
	
	@Override
	public ConversationItem createMessage(Cursor cursor) 
	{
		return fromCursor(cursor);
	}

	@Override
	public void bindView(Context context, ConversationItem conversation, View anchorView, Object item) 
	{
		// The cast makes Java pick the more specific InTextMessage overload below, so this is a
		// dispatch, not recursion; a conversation of any other type throws ClassCastException.
		bindView(context, (InTextMessage)conversation, anchorView, item);
	}
	
	public void bindView(Context context, InTextMessage conversation, View anchorView, Object item)
	{
		super.bindView(context, conversation, anchorView, item);
		// The view's tag must hold an InTextHolder, as built by createHolder, or this cast fails.
		bindHolder(context, conversation, (InTextHolder)anchorView.getTag(), item);
	}
	
	public void bindHolder(Context context, InTextMessage conversation, InTextHolder holder, Object item) 
	{
		holder.contentText.setText(conversation.content);
		
		holder.contentText.setAutoLinkMask(Linkify.WEB_URLS);
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		UrlSpanHelper.applyUrlSpans(holder.contentText, context, "");
		
		// The item argument must be a HordeMember; its avatarUrl supplies the head image for the
		// row.
		HordeMember member = (HordeMember)item;
		AppImageLoader.getInstance().displayRoundImage(holder.headImage, member.avatarUrl, R.drawable.app_user_head_pic);
	}
	
	public InTextMessage fromCursor(Cursor cursor)
	{
		InTextMessage message = new InTextMessage();
		message.id = cursor.getInt(cursor.getColumnIndex("_id"));
		message.account = cursor.getString(cursor.getColumnIndex("_account"));
		long createTime = cursor.getLong(cursor.getColumnIndex("_create_time"));
		// _create_time is stored as epoch milliseconds and converted straight to a Date.
		message.createTime = new Date(createTime);
		int status = cursor.getInt(cursor.getColumnIndex("_status"));
		// An unknown status code yields null from MessageStatus.fromCode; modifyText is not read
		// from these columns and stays null.
		message.status = MessageStatus.fromCode(status);
		message.content = cursor.getString(cursor.getColumnIndex("_content"));
		return message;
	}
}
