/*
 * Click handler that opens AppDetailActivity for one task-list row, sending the row position, the
 * adapter's taskKey as taskId, a key_channel of 1 and enabled set to true as intent extras.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.ui.activity.AppDetailActivity;

class AppDetailClickListener implements View.OnClickListener {
	final AppTaskAdapter adapter;
	final int position;

	AppDetailClickListener(AppTaskAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, AppDetailActivity.class);
		intent.putExtra("key_channel", 1);
		intent.putExtra("position", position);
		// taskKey is read from the adapter at click time, not at construction, so whatever value
		// the adapter holds when tapped is sent.
		intent.putExtra("taskId", adapter.taskKey);
		intent.putExtra("enabled", true);
		adapter.context.startActivity(intent);
	}
}
