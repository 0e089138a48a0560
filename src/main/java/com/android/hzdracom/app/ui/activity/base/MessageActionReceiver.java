/*
 * Broadcast receiver that refreshes the owning activity's message icon only for intents carrying
 * the app's message action; it ignores every other action.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageActionReceiver extends BroadcastReceiver {
    final BaseFragmentActivity activity;

    MessageActionReceiver(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.android.hzdracom.app.ACTION_MSG".equals(intent.getAction()))
        	activity.updateMessageIcon();
    }
}
