package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.hzdracom.app.ui.activity.PushMessageWebActivity;

/**
 * Link inside a chat message: a tap opens the url in the app's web page screen. The message id and
 * the four trailing arguments are not used (the only caller passes "" and null).
 */
public class MessageUrlSpan extends ClickableSpan {
	private Context context;
	private String url;

	public MessageUrlSpan(Context context, String msgId, String url, Object arg0, Object arg1, Object arg2, Object arg3) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, PushMessageWebActivity.class);
		intent.putExtra("title", url);
		intent.putExtra("content", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
