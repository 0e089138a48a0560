/*
 * Opens the conversation screen for a tapped chat row, first zeroing the model's unread count and
 * hiding the badge in that row's view.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.hzdracom.app.pojo.AppSummary;
import com.android.hzdracom.app.ui.activity.ConversationActivity;
import com.android.hzdracom.app.ui.adapter.ChatListHolder;

class CharItemClickListener implements OnItemClickListener {
	final ImCharFragment owner;

	CharItemClickListener(ImCharFragment imCharFragment) {
		owner = imCharFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes items directly, with no offset.
		AppSummary model = owner.items.get(position);
		model.count = 0;
		// The cast assumes the row view's tag holds a ChatListHolder.
		ChatListHolder holder = (ChatListHolder) view.getTag();
		holder.noReadNum.setVisibility(View.GONE);
		Intent intent = new Intent(owner.activity, ConversationActivity.class);
		// The "userId" extra carries the model's name field.
		intent.putExtra("userId", model.name);
		owner.activity.startActivity(intent);
	}
}
