/*
 * Drives a contact's chat settings screen end to end on a Robolectric phone. It opens the screen
 * from a conversation and checks the peer's name and id. It then validates and saves a remark,
 * persists the receive checkbox to the local contacts table, and confirms the delete-chat dialog.
 * Each step asserts both on the screen and on the backend state or the app's SQLite tables.
 */
package com.android.hzdracom.app.ui.activity;

import static com.android.hzdracom.app.ui.activity.ConversationActivityTest.online;
import static com.android.hzdracom.app.ui.activity.ConversationActivityTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import host.Peer;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMSettingActivityTest {

    @Test
    public void remarkFlagAndDeleteTheChatOfAContact() throws Exception {
        // online() and query() are borrowed from ConversationActivityTest. The peer's message
        // gives contact 10002 local chat rows, so there is something to delete.
        Phone phone = online();
        phone.peer("10002", "你好");
        phone.start("ConversationActivity", "userId=10002").tap("base_id_function");
        assertTrue(phone.top() instanceof IMSettingActivity);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[im_setting_id_username] \"小红\""), 5000));
        assertTrue(phone.screen().contains("[im_setting_id_userid] \"10002\""));

        // A single space is refused as empty, so blank input counts as no remark. The thirteen
        // characters typed next are one over the 12-character limit.
        phone.tap("im_setting_id_remark").type("remark_user_id_remark", " ").tap("remark_user_id_ok");
        assertEquals("[备注不能为空]", phone.newToasts().toString());
        phone.type("remark_user_id_remark", "一二三四五六七八九十一二三").tap("remark_user_id_ok");
        assertEquals("[备注不能超过12个字]", phone.newToasts().toString());
        phone.type("remark_user_id_remark", "红姐").tap("remark_user_id_ok");
        // The save goes through the server, so the toast and the remark text are read only once
        // the dialog has closed.
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[备注保存成功]", phone.newToasts().toString());
        assertTrue(phone.screen().contains("[im_setting_id_remark_text] \"红姐\""));
        assertEquals("红姐", Backend.state().users.get(Peer.phoneUser()).remarks.get("10002"));

        phone.tap("im_setting_id_checkbox");
        assertTrue(phone.screen().contains("(checked)"));
        assertEquals("1", query(phone, "SELECT _mIsReceive FROM contactsTable WHERE _mUserId='10002'"));

        phone.tap("im_setting_id_delete");
        // The confirmation already names the contact by the new remark, not the nickname.
        assertTrue(phone.screen().contains("确定删除与红姐的聊天记录吗？"));
        phone.tap("delete_apk_id_ok");
        // Both the conversation rows and the session rows for the account must be gone; checking
        // only one table would miss a partial delete.
        assertEquals("0", query(phone, "SELECT COUNT(*) FROM appConversationTable WHERE _account='10002'"));
        assertEquals("0", query(phone, "SELECT COUNT(*) FROM appCharSessionTable WHERE _mUserId='10002'"));
        phone.back();
        // Back on the conversation, the title also shows the remark.
        assertTrue(phone.screen().contains("[base_id_title] \"红姐\""));
        assertTrue(phone.screen().contains("XListView (2 rows)"));
    }
}
