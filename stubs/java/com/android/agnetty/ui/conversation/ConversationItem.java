// Stand-in for agnetty's ConversationItem, written from the app's calls (not from the framework's source).
package com.android.agnetty.ui.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Date;

/** One chat message: account is the other party's user id, content the text. */
public abstract class ConversationItem {
	public int id;
	public String account;
	public Date createTime;
	public StatusCode status;
	public String content;
	public String timeLabel;

	public abstract ConversationType getType();

	/** Inflates the type's layout (unless a recycled row is given), then lets the type's adapter bind it. */
	public View getView(Context context, View convertView, Object member) {
		ConversationType type = getType();
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(type.getLayoutId(), null);
			view.setTag(type.getAdapter().createHolder(view));
		}
		type.getAdapter().bindView(context, this, view, member);
		return view;
	}
}
