/*
 * Checks what happens when a message is pushed. With default settings it is stored, it raises a
 * notification whose intent opens MessageActivity, and it pops up MessagePushActivity. With both
 * switches turned off in the function settings, it is only stored as unread.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.pojo.MessageInfo;

import java.util.List;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePushActivityTest {

    /**
     * Reads every notification posted so far from Robolectric's shadow of the system
     * NotificationManager.
     */
    private static List<Notification> notifications(Phone phone) {
        return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushedMessageIsStoredNotifiedAndPoppedUp() {
        Phone phone = Phone.loggedIn();
        phone.push("红包雨", "今晚八点开抢");
        List<MessageInfo> stored = new MessageDao(phone.app).getAllMessages();
        // Index 0 holds the message just pushed.
        assertEquals("红包雨", stored.get(0).title);
        Notification notification = notifications(phone).get(0);
        assertEquals("今晚八点开抢", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's saved intent must target MessageActivity, so tapping the notification
        // opens the message list.
        assertEquals(MessageActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(phone.top() instanceof MessagePushActivity);
        assertTrue(phone.screen().contains("\"今晚八点开抢\""));
        // The pop-up's button leads to the message list, where the pushed title is shown.
        phone.tap("push_message_id_activity");
        assertTrue(phone.top() instanceof MessageActivity);
        assertTrue(phone.screen().contains("红包雨"));
    }

    @Test
    public void withBothSwitchesOffTheMessageIsOnlyStored() {
        Phone phone = Phone.loggedIn();
        phone.start("SettingFunctionActivity");
        // Both switches are tapped before going back, so the settings screen is left with both
        // turned off before the push arrives.
        phone.tap("setting_function_push_checkbox").tap("setting_function_popup_checkbox").back();
        phone.push("公告", "静默消息");
        assertEquals(1, new MessageDao(phone.app).countUnreadMessages());
        assertTrue(notifications(phone).isEmpty());
        // The message is not lost: it is counted as unread even though there is no notification
        // and no pop-up.
        assertFalse(phone.top() instanceof MessagePushActivity);
    }
}
