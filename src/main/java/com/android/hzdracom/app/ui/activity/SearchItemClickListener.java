/*
 * Opens a ConversationActivity for the tapped search result, passing its userId, then finishes the
 * search screen.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.hzdracom.app.pojo.HordeMember;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes matchedItems, so the list must show matchedItems in the same order. A null
		// entry makes the tap do nothing.
		HordeMember member = (HordeMember) activity.matchedItems.get(arg2);
		if (member != null) {
			Intent intent = new Intent(activity, ConversationActivity.class);
			intent.putExtra("userId", member.userId);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	private SearchActivity activity;
}
