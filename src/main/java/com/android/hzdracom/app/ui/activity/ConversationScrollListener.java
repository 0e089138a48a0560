/*
 * Whenever the watched view reports a scroll change, resets the conversation list's selection,
 * passing the list's getBottom edge as the position.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.ui.view.ScrollChangeListener;

class ConversationScrollListener implements ScrollChangeListener {
    
    final ConversationActivity activity;
    
    ConversationScrollListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int left, int top, int right, int bottom) {
        this.activity.listView.setSelection(this.activity.listView.getBottom());
    }
}
