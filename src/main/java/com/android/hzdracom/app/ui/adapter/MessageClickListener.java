/*
 * Opens a screen for a tapped message, choosing the activity by message type. For seven of the
 * types, content beginning with "http" opens PushMessageWebActivity and any other content opens
 * ContentActivity. The title and content go along as extras. Activity messages open WebActivity
 * with the current user id appended to the URL. Any other type does nothing.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.MessageInfo;
import com.android.hzdracom.app.ui.activity.ContentActivity;
import com.android.hzdracom.app.ui.activity.PushMessageWebActivity;
import com.android.hzdracom.app.ui.activity.WebActivity;

class MessageClickListener implements View.OnClickListener {
	
	final MessageListAdapter adapter;
	
	final MessageInfo message;

	MessageClickListener(MessageListAdapter adapter,MessageInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;		
		switch (message.type) {
		case MESSAGE_TYPE_SIGN:
		case MESSAGE_TYPE_RCMD:
		case MESSAGE_TYPE_NEW:
		case MESSAGE_TYPE_APP:
		case MESSAGE_TYPE_SHARE:
		case MESSAGE_TYPE_PUSH:
		case MESSAGE_TYPE_FEEDBACK:
			String content = message.content;
			// content must not be null for these types, because startsWith is called on it.
			if(content.startsWith("http")){
				intent = new Intent(adapter.context, PushMessageWebActivity.class);
			}else{
				intent = new Intent(adapter.context, ContentActivity.class);
			}
			intent.putExtra("title", message.title);
			intent.putExtra("content", content);
			adapter.context.startActivity(intent);
			break;
		case MESSAGE_TYPE_ACTIVITY:
			intent = new Intent(adapter.context, WebActivity.class);
			intent.putExtra("title", message.title);
			// With url "x" and user id 7, the extra becomes "x?7". AppCache.currentUser must be
			// set at click time.
			intent.putExtra("url", message.url + "?" + AppCache.currentUser.userId);
			adapter.context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
