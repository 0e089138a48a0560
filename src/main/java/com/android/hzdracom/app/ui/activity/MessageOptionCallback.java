/*
 * Handles a tap in the message option popup: it copies the chosen message's text into the input
 * box and then closes the popup.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageType;
import com.android.hzdracom.app.chat.message.OutTextMessage;
import com.android.hzdracom.app.ui.activity.popup.BasePopup;
import com.android.hzdracom.app.ui.activity.popup.PopupItemClickListener;

class MessageOptionCallback implements PopupItemClickListener {
    
    final MessageLongClickListener listener;

    final ConversationItem message;
    
    MessageOptionCallback(MessageLongClickListener listener, ConversationItem message) {
        this.listener = listener;
        this.message = message;
    }
    
    @Override
    public void onItemClick(BasePopup popupWindow, int position) {
        
        // The tapped position is ignored, so every popup item does the same thing. Only outgoing
        // and incoming text messages have their content copied; other types just close the popup.
        if (this.message.getType() == MessageType.OUT_TEXT) {
            this.listener.activity.inputEdit.setText(((OutTextMessage) this.message).content);
        } else if (this.message.getType() == MessageType.IN_TEXT) {
            this.listener.activity.inputEdit.setText(((InTextMessage) this.message).content);
        }
        
        if (popupWindow != null) {
            popupWindow.dismissPopup();
        }
    }
}
