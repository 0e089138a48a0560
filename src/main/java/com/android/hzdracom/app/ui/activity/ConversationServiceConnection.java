package com.android.hzdracom.app.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.hzdracom.app.service.AppBinder;

import de.greenrobot.event.EventBus;

class ConversationServiceConnection implements ServiceConnection {
    
    final ConversationActivity activity;
    
    ConversationServiceConnection(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // appService is set before registering, because the subscriber reads it when a disconnect
        // event arrives. A sticky registration delivers the last posted event at once.
        this.activity.appService = ((AppBinder) service).getService();
        EventBus.getDefault().registerSticky(this.activity.eventSubscriber);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.activity.appService = null;
        EventBus.getDefault().unregister(this.activity.eventSubscriber);
    }
}
