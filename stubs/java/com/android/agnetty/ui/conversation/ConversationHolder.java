// Stand-in for agnetty's ConversationHolder, written from the app's calls (not from the framework's source).
package com.android.agnetty.ui.conversation;

/** View cache of one row, kept as the row view's tag. */
public class ConversationHolder {
	protected final ConversationAdapter mAdapter;

	public ConversationHolder(ConversationAdapter adapter) {
		mAdapter = adapter;
	}
}
