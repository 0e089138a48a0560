package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.ui.conversation.ConversationItem;

import java.util.List;

class MessageHistoryListener extends AgnettyFutureListener {

    final ConversationActivity activity;
    
    MessageHistoryListener(ConversationActivity activity) {
        super();
        
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        
        // Older messages go in front. Row 0 is the header, so selecting items.size() + 1 keeps the
        // former top message in place; for example, with 20 loaded, row 21 is the message that was first before.
        List<ConversationItem> items = (List<ConversationItem>) result.getAttach();
        
        this.activity.messages.addAll(0, items);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView.setSelection(items.size() + 1);
        this.activity.listView.stopRefresh();
        
        // A page shorter than pageSize means history is exhausted, so pull-refresh is disabled and
        // minId is not moved.
        if (items.size() < this.activity.pageSize) {
            this.activity.listView.setPullRefreshEnable(false);
        } else {
            this.activity.minId = items.get(0).id;
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        this.activity.listView.stopRefresh();
    }
}
