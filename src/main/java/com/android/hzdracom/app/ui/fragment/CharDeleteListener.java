/*
 * Handles the popup's delete action for the chat item the fragment last selected. It removes that
 * session from both stores, drops the item from the list and switches between the empty view and
 * the list.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;

import com.android.hzdracom.app.ui.activity.popup.BasePopup;
import com.android.hzdracom.app.ui.activity.popup.PopupItemClickListener;

class CharDeleteListener implements PopupItemClickListener {
	final ImCharFragment owner;

	CharDeleteListener(ImCharFragment imCharFragment) {
		owner = imCharFragment;
	}

	@Override
	public void onItemClick(BasePopup basePopup, int position) {
		// selectedItem must be set before the popup fires; its name keys both the chat session and
		// its unread conversations.
		owner.chatStore.deleteSession(owner.selectedItem.name);
		owner.unreadStore.deleteConversations(owner.selectedItem.name);
		owner.items.remove(owner.selectedItem);
		owner.adapter.notifyDataSetChanged();
		if (owner.items.isEmpty()) {
			owner.emptyView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.GONE);
		} else {
			owner.emptyView.setVisibility(View.GONE);
			owner.listView.setVisibility(View.VISIBLE);
		}
		// A null popup is allowed; the data and views are updated either way.
		if (basePopup != null) {
			basePopup.dismissPopup();
		}
	}
}
