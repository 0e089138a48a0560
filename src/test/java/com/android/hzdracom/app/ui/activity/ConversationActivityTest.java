/*
 * Exercises the IM screens through the Phone harness and the backend. online resets the backend,
 * logs in and waits for AppService's connection. Peer objects stand for other accounts that send
 * and receive frames. row and index read the text dump of the screen. query reads or writes the
 * app's SQLite file directly. The tests cover sending, notifications while the app is closed,
 * history pages, loss of connection and resending.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.hzdracom.app.service.AppService;

import backend.Backend;
import host.Peer;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /** Logged in (the feature pages show), with the IM connection of AppService open. */
    static Phone online() {
        // Resetting before login gives each test the seeded contacts and no leftover messages.
        Backend.reset();
        Phone phone = Phone.loggedIn();
        // The IM connection is opened in the background by the service, which can take a while.
        assertTrue(phone.waitUntil(() -> ((AppService) phone.service(AppService.class)).isConnected(), 60000));
        return phone;
    }

    /** The printed row of the list that shows TEXT. */
    static String row(Phone phone, String list, String text) {
        // The dump lists each view as [id]; the part after the list's header holds its rows, each
        // starting with [n]. The first row containing TEXT is returned, and null if there is none.
        // The list id must appear in the dump, or indexing [1] throws.
        for (String line : phone.screen().split("\\[" + list + "\\]")[1].split("\n")) {
            if (line.trim().startsWith("[") && line.contains(text)) {
                return line.trim();
            }
        }
        return null;
    }

    static int index(String row) {
        // A row such as "[3] ..." gives 3.
        return Integer.parseInt(row.substring(1, row.indexOf(']')));
    }

    static String latestNotification(Phone phone) {
        // Only notification id 1 is read, so each new notification under that id replaces the one
        // the test sees.
        Notification n = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The first column of the first row the query finds in the app's database. */
    static String query(Phone phone, String sql, Object... args) {
        // Statements starting with INSERT run through execSQL with ARGS bound; any other SQL goes
        // to rawQuery, which ignores ARGS. The database and cursor are closed by
        // try-with-resources.
        try (SQLiteDatabase db = phone.app.openOrCreateDatabase("app.db", 0, null)) {
            if (sql.startsWith("INSERT")) {
                db.execSQL(sql, args);
                return null;
            }
            try (Cursor c = db.rawQuery(sql, null)) {
                // Column 0 of the first row as a string, or null when the query finds no row.
                return c.moveToNext() ? c.getString(0) : null;
            }
        }
    }

    @Test
    public void chatWithAPeer() throws Exception {
        Phone phone = online();
        phone.start("MyHordeActivity", "num:i=3").tap("im_contacts_id_layout");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("阿明"), 5000));
        phone.item("im_contacts_id_list", 3);
        assertTrue(phone.screen().contains("[base_id_title] \"老王\""));

        phone.type("edit", "你好老王").tap("button1");
        Peer wang = phone.peer("10003", null);
        assertTrue(phone.waitUntil(() -> !wang.received.isEmpty(), 5000));
        // The frame sent out is the phone user's id, a bar, then JSON whose param is the typed
        // text.
        assertTrue(wang.received.get(0).matches(Peer.phoneUser() + "\\|\\{.*\"param\":\"你好老王\".*"));
        phone.peer("10003", "收到，晚上见");
        assertTrue(phone.waitUntil(() -> row(phone, "list", "收到，晚上见") != null, 5000));
        // Sent and received messages are listed in time order, the sent one first.
        assertTrue(row(phone, "list", "你好老王").startsWith("[1]"));
        assertTrue(row(phone, "list", "收到，晚上见").startsWith("[2]"));

        // A blank message is dropped silently, while 151 characters, one over the limit, raises a
        // toast; neither reaches the peer.
        phone.type("edit", "   ").tap("button1");
        phone.type("edit", new String(new char[151]).replace('\0', '字')).tap("button1");
        assertEquals("[文字消息不能超过 150 字]", phone.newToasts().toString());
        phone.waitMs(500);
        assertEquals(1, wang.received.size());
        // No third row, so neither refused message was shown either.
        assertEquals(null, row(phone, "list", "[3]"));

        // The long-press menu's copy puts the row's text into the input field.
        phone.longItem("list", 2).tap("复制");
        assertTrue(phone.screen().contains("[edit] \"收到，晚上见\""));
    }

    @Test
    public void messagesWhileTheAppIsClosedAreNotifiedStoredUnreadAndOpenedFromTheNotification() throws Exception {
        Phone phone = online();
        // Three swipes reach the last what's-new page, whose start button leads on; two backs then
        // close the app.
        phone.swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true).tap("feature_id_start");
        phone.back().back();
        assertEquals(null, phone.top());
        phone.peer("10002", "晚上见");
        // The first notification is titled with the account number.
        assertTrue(phone.waitUntil(() -> "10002: 晚上见".equals(latestNotification(phone)), 5000));
        phone.peer("10001", "在吗");
        phone.peer("10002", "记得带伞");
        // Later notifications are titled with the sender's contact name, and the newest one
        // replaces the earlier ones.
        assertTrue(phone.waitUntil(() -> "小红: 记得带伞".equals(latestNotification(phone)), 5000));

        phone.notification();
        assertTrue(phone.top() instanceof ConversationActivity);
        assertTrue(phone.waitUntil(() -> row(phone, "list", "记得带伞") != null, 5000));
        assertTrue(row(phone, "list", "晚上见").startsWith("[1]"));
        assertTrue(row(phone, "list", "记得带伞").startsWith("[2]"));
        phone.back();
        assertTrue(phone.top() instanceof MyHordeActivity);
        // The opened chat lost its unread badge, while the other chat still shows 1.
        assertFalse(row(phone, "im_id_char_list", "小红").contains("noreadnum"));
        assertTrue(row(phone, "im_id_char_list", "阿明").endsWith("[im_char_id_noreadnum] \"1\""));
        // Opening the chat leaves no row of 10002 with status '6'.
        assertEquals("0", query(phone, "SELECT COUNT(*) FROM appConversationTable WHERE _account='10002' AND _status='6'"));

        // The row number is looked up first, because the chat's position in the list is not fixed.
        phone.longItem("im_id_char_list", index(row(phone, "im_id_char_list", "阿明"))).tap("删除");
        assertEquals(null, row(phone, "im_id_char_list", "阿明"));
        // Deleting a chat removes all its stored messages, not only the list entry.
        assertEquals("0", query(phone, "SELECT COUNT(*) FROM appConversationTable WHERE _account='10001'"));
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void olderMessagesArePulledInPagesAndBackLeadsToTheChats() throws Exception {
        Phone phone = online();
        Peer ming = phone.peer("10001", null);
        // 25 messages, more than the first page shows, so older ones must be pulled.
        for (int i = 1; i <= 25; i++) {
            ming.say(Peer.phoneUser(), "消息" + i);
        }
        assertTrue(phone.waitUntil(() -> "阿明: 消息25".equals(latestNotification(phone)), 10000));
        phone.start("ConversationActivity", "userId=10001", "key_im=im");
        assertTrue(phone.screen().contains("XListView (22 rows)"));
        // Each drag may pull another page; the loop of waits ends once the older messages raise
        // the row count to 27.
        assertTrue(phone.waitUntil(() -> phone.drag("list", true).screen().contains("XListView (27 rows)"), 20000));
        phone.item("list", 1);
        // The oldest message ends up in the first row.
        assertTrue(row(phone, "list", "消息1\"").startsWith("[1]"));

        phone.back();
        assertTrue(phone.top() instanceof MyHordeActivity);
        assertTrue(row(phone, "im_id_char_list", "阿明") != null);
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void offlineOnCloseThenReconnectedAfterSilenceAndAFailedMessageResent() throws Exception {
        Phone phone = online();
        // A stored message with status '9' is shown with the resend label; after a resend it must
        // hold '3'.
        query(phone, "INSERT INTO appConversationTable(_account,_type,_create_time,_status,_content) VALUES('10003',1,?,'9','没发出去')",
                System.currentTimeMillis());
        phone.start("ConversationActivity", "userId=10003");
        assertTrue(row(phone, "list", "没发出去").contains("[msg_status] \"重发\""));
        assertFalse(phone.screen().contains("连接已断开"));

        // The backend closes the IM connection, and the screen must show the lost connection.
        Backend.dropIm();
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[connection_status] \"连接已断开\""), 5000));
        phone.type("edit", "你在吗").tap("button1");
        // Sending while offline only toasts, and resend leaves the failed row as it was.
        assertEquals("[网络不可用]", phone.newToasts().toString());
        phone.tap("msg_status");
        assertTrue(row(phone, "list", "没发出去").contains("[msg_status] \"重发\""));

        // The client reconnects only after a quiet period, hence the two-minute wait.
        assertTrue(phone.waitUntil(() -> !phone.screen().contains("连接已断开"), 120000));
        phone.tap("msg_status");
        assertFalse(row(phone, "list", "没发出去").contains("重发"));
        Peer wang = phone.peer("10003", null);
        assertTrue(phone.waitUntil(() -> wang.received.toString().contains("\"param\":\"没发出去\""), 5000));
        assertEquals("3", query(phone, "SELECT _status FROM appConversationTable WHERE _content='没发出去'"));
    }
}
