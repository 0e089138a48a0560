/*
 * Binds outgoing text messages to their row views and builds them from database rows, like
 * InTextAdapter but with a delivery status view. bindHolder first sets the status view from the
 * message status, then the text and the current user's avatar. When a message has failed, the
 * status view is shown and clicking it hands the message to the hosting ConversationActivity for
 * resending.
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
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.UrlSpanHelper;

import java.util.Date;

public class OutTextAdapter extends ConversationAdapter
{
	/**
	 * Only fail shows the status view and attaches a ResendClickListener; unsent, resent, sent,
	 * received and readed hide it. Any other status, including null from an unknown code, leaves
	 * the visibility and listener as an earlier bind left them.
	 */
	private void updateStatus(final Context context, final OutTextMessage message, OutTextHolder holder)
	{
		if(message.status == MessageStatus.unsent)
		{
			holder.statusView.setVisibility(View.GONE);
		}else if(message.status == MessageStatus.resent){
			holder.statusView.setVisibility(View.GONE);
		}else if(message.status == MessageStatus.sent){
			holder.statusView.setVisibility(View.GONE);
		}else if(message.status == MessageStatus.fail){
			holder.statusView.setVisibility(View.VISIBLE);
			// A new listener is made on each bind, capturing this message and the binding context,
			// which must be a ConversationActivity for the click to work.
			holder.statusView.setOnClickListener(new ResendClickListener(this, context, message));
		}else if(message.status == MessageStatus.received){
			holder.statusView.setVisibility(View.GONE);
		}else if(message.status == MessageStatus.readed){
			holder.statusView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public ConversationHolder createHolder(View root)
	{
		OutTextHolder holder = new OutTextHolder(this);
		holder.headImage = (ImageView)root.findViewById(R.id.head_img);
		
		holder.contentText = (TextView)root.findViewById(android.R.id.text1);
		holder.contentText.setLongClickable(false);
		
		// statusView is a plain View found by R.id.msg_status and is the only view updateStatus
		// changes.
		holder.statusView = root.findViewById(R.id.msg_status);
		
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
		// Cast dispatch to the OutTextMessage overload, as in InTextAdapter; unlike there, the
		// item argument is dropped because the avatar comes from AppCache.
		bindView(context, (OutTextMessage)conversation, anchorView, item);
	}
	
	public void bindView(Context context, OutTextMessage conversation, View anchorView, Object item)
	{
		super.bindView(context, conversation, anchorView, item);
		// The view's tag must hold an OutTextHolder created by createHolder.
		bindHolder(context, conversation, (OutTextHolder)anchorView.getTag());
	}
	
	public void bindHolder(Context context, OutTextMessage conversation, OutTextHolder holder)
	{
		updateStatus(context, conversation, holder);
		
		holder.contentText.setText(conversation.content);
		
		holder.contentText.setAutoLinkMask(Linkify.WEB_URLS);
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		UrlSpanHelper.applyUrlSpans(holder.contentText, context, "");
		
		// Every outgoing row shows the current user's avatar from AppCache.currentUser, not a per-message URL.
		AppImageLoader.getInstance().displayRoundImage(holder.headImage, AppCache.currentUser.headUrl, R.drawable.app_user_head_pic);
	}
	
	public OutTextMessage fromCursor(Cursor cursor)
	{
		OutTextMessage message = new OutTextMessage();
		message.id = cursor.getInt(cursor.getColumnIndex("_id"));
		message.account = cursor.getString(cursor.getColumnIndex("_account"));
		long createTime = cursor.getLong(cursor.getColumnIndex("_create_time"));
		message.createTime = new Date(createTime);
		int status = cursor.getInt(cursor.getColumnIndex("_status"));
		// Same column mapping as InTextAdapter.fromCursor, so an unknown _status also gives a null
		// status here.
		message.status = MessageStatus.fromCode(status);
		message.content = cursor.getString(cursor.getColumnIndex("_content"));
		return message;
	}
}
