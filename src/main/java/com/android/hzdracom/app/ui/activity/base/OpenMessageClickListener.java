/*
 * Click handler that opens MessageActivity from the owning activity on each click; the activity
 * serves as both the intent's context and its launcher.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.ui.activity.MessageActivity;

class OpenMessageClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    OpenMessageClickListener(BaseFragmentActivity activity){
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,MessageActivity.class);
		activity.startActivity(intent);
	}
}
