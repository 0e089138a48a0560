// Stand-in for agnetty's ConversationAdapter, written from the app's calls (not from the framework's source).
package com.android.agnetty.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

/** Builds the holder of a row and items from database rows, and binds an item to its row view. */
public abstract class ConversationAdapter {
	public abstract ConversationHolder createHolder(View root);

	public abstract ConversationItem createMessage(Cursor cursor);

	/** Common binding: the item's time label in the row's android:id/text2, when the row has one. */
	public void bindView(Context context, ConversationItem item, View anchorView, Object extra) {
		View label = anchorView.findViewById(android.R.id.text2);
		if (label instanceof TextView) {
			((TextView) label).setText(item.timeLabel);
			label.setVisibility(item.timeLabel == null ? View.GONE : View.VISIBLE);
		}
	}
}
