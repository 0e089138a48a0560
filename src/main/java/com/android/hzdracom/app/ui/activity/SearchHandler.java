/*
 * Refreshes SearchActivity's result list on the message with what 10000, which SearchTextWatcher
 * dispatches after each text change. Other messages are ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10000:
			activity.adapter.notifyDataSetChanged();
			activity.resultList.invalidate();
			break;

		default:
			break;
		}
	}

	private SearchActivity activity;
}
