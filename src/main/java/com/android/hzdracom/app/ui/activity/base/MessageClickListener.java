/*
 * Opens MessageActivity whenever the base activity's message control is clicked. There is no
 * listener hook, and on return the base activity's onResume refreshes the unread icon.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.ui.activity.MessageActivity;

class MessageClickListener implements View.OnClickListener {

	final BaseActivity activity;

	MessageClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

}
