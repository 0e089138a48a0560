// Stand-in for agnetty's ConversationType, written from the app's calls (not from the framework's source).
package com.android.agnetty.ui.conversation;

/** A kind of conversation row: its code, 0-based view type, row layout and the adapter that binds it. */
public interface ConversationType {
	int getTypeCode();

	int getViewTypeIndex();

	int getLayoutId();

	ConversationAdapter getAdapter();
}
