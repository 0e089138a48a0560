/*
 * Opens an option popup above a long-pressed message. The popup's MessageOptionCallback holds that
 * message.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.popup.BasePopup;
import com.android.hzdracom.app.ui.activity.popup.ClickPopup;
import com.android.hzdracom.app.ui.view.IMTextView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final ConversationActivity activity;
    
    public MessageLongClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        
        if (this.activity.messages == null || this.activity.messages.isEmpty()) {
            return false;
        }
        
        // Row 0 of the list is a header, so position - 1 indexes messages.
        ConversationItem message = (ConversationItem) this.activity.messages.get(position - 1);
        
        if (message == null) {
            return false;
        }
        
        if (view instanceof IMTextView) {
            ((IMTextView) view).setLongClickFlag(true);
        }
        
        MessageOptionCallback callback = new MessageOptionCallback(this, message);
        
        BasePopup popup = new ClickPopup(this.activity, callback, R.layout.forward_home_option_popupwindow);
        // For example, itemHeight 100 and width 300 give x = -(180/2 - 232/2) = 26, and height 50
        // gives y = -118, which lifts the popup above the row.
        popup.showAtAnchor(view, -((popup.getItemHeight() + 80)/2 - (view.getWidth() - 68)/2), -(view.getHeight() + 68));
        
        // Returning true consumes the long press.
        return true;
    }
}
