/*
 * Receives ValueEvent posts on the main thread and keeps the conversation's connected flag and
 * status banner in step: type 1 marks the conversation connected and type 2 marks it disconnected.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.hzdracom.app.chat.ChatClient;
import com.android.hzdracom.app.pojo.event.ValueEvent;

public class ConversationEventSubscriber {
    
    final ConversationActivity activity;
    
    ConversationEventSubscriber(ConversationActivity activity) {
        this.activity = activity;
    }
    
    public void onEventMainThread(ValueEvent event) {
        ChatClient activeClient;
        
        switch (event.getType()) {
        case 1:
            this.activity.connected = true;
            if (this.activity.connectionStatus != null) {
                this.activity.connectionStatus.setVisibility(View.GONE);
            }
            break;
        case 2:
            activeClient = this.activity.appService.getSocket();
            // A disconnect counts only when there is no current socket or the event came from the
            // current one, so a stale client's disconnect does not mark a live connection as lost.
            if (activeClient == null || activeClient == event.getData()) {
                this.activity.connected = false;
                if (this.activity.connectionStatus != null) {
                    this.activity.connectionStatus.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }
}
