/*
 * Tests the horde screen: its contacts tab loads members page by page, and a row opens that
 * member's chat. Other tests edit the horde notice with length rules, give a member a remark that
 * search then finds by remark, name or account, and show a new peer message replacing the empty
 * chat hint. The contacts helper seeds extra members into the shared backend state before opening
 * the screen, so the count and paging numbers follow from its argument.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import host.Peer;
import backend.State;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHordeActivityTest {

    /**
     * Resets the backend, then adds extraMembers users with ids 30001 upward and names 成员1 and so
     * on to the phone user's team. For 22 it adds 30001 to 30022 and opens the screen with num 25.
     * Holding the state's lock keeps the users map and team map consistent for any other code that
     * synchronizes on the state.
     */
    static Phone contacts(int extraMembers) {
        Backend.reset();
        Phone phone = Phone.loggedIn();
        State st = Backend.state();
        synchronized (st) {
            State.User me = st.users.get(Peer.phoneUser());
            for (int i = 1; i <= extraMembers; i++) {
                State.User u = new State.User();
                u.id = String.valueOf(30000 + i);
                u.nickName = "成员" + i;
                u.insertTime = u.modify = "2015-03-01 10:00:00";
                st.users.put(u.id, u);
                me.team.put(u.id, u.insertTime);
            }
        }
        // The 3 is the seeded team's size, which the search list's three rows confirm. The
        // contacts tab is opened straight away.
        phone.start("MyHordeActivity", "num:i=" + (3 + extraMembers)).tap("im_contacts_id_layout");
        // 阿明 is a seeded member, so seeing him means the first page has loaded.
        assertTrue(phone.waitUntil(() -> phone.screen().contains("阿明"), 5000));
        return phone;
    }

    @Test
    public void contactsComePagedAndARowOpensTheChatWithItsMember() {
        Phone phone = contacts(22);
        assertTrue(phone.screen().contains("\"我的部落成员(25人)\""));
        // 25 members come ten a page, and the list counts two rows besides them. The first page
        // shows 10 + 2 = 12 rows, then 22, then 25 + 2 = 27.
        assertTrue(phone.screen().contains("XListView (12 rows)"));
        // The drag is inside the polled condition, so every poll pulls again until the next page
        // has arrived.
        assertTrue(phone.waitUntil(() -> phone.drag("im_contacts_id_list", false).screen().contains("XListView (22 rows)"), 10000));
        assertTrue(phone.waitUntil(() -> phone.drag("im_contacts_id_list", false).screen().contains("XListView (27 rows)"), 10000));
        assertTrue(phone.waitUntil(() -> phone.drag("im_contacts_id_list", false).screen().contains("\"成员22\""), 10000));
        // Adapter position 25 is the row that the title check shows belongs to 成员22.
        phone.item("im_contacts_id_list", 25);
        assertTrue(phone.top() instanceof ConversationActivity);
        assertTrue(phone.screen().contains("[base_id_title] \"成员22\""));
    }

    @Test
    public void theNoticeMustBeGivenAndShortThenIsSaved() {
        Phone phone = contacts(0);
        phone.tap("my_horde_activity_id_notice_btn").tap("edit_notice_id_ok");
        assertEquals("[公告内容不能为空]", phone.newToasts().toString());
        // 51 NUL characters each replaced by 公 make a notice one character over the 50 limit.
        phone.type("edit_notice_id_edit", new String(new char[51]).replace('\0', '公')).tap("edit_notice_id_ok");
        assertEquals("[公告不能超过50个字]", phone.newToasts().toString());
        phone.type("edit_notice_id_edit", "明天十点集合").tap("edit_notice_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[公告修改成功]", phone.newToasts().toString());
        assertTrue(phone.screen().contains("[my_horde_activity_id_notice] \"明天十点集合\""));
        // The notice must also be saved on the server, which is read back through the phone user's
        // backend record.
        assertEquals("明天十点集合", me().notice);
    }

    @Test
    public void aRemarkNamesTheMemberAndSearchFindsByRemarkOrAccount() {
        Phone phone = contacts(0);
        // Remark button index 1 belongs to the second member, account 10002, as the following
        // screen check shows.
        phone.tap("my_horde_id_remark", 1).type("remark_user_id_remark", "红姐").tap("remark_user_id_ok");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[my_horde_name] \"红姐\" [my_horde_userId] \"ID：10002\""), 5000));
        assertEquals("红姐", me().remarks.get("10002"));

        phone.tap("base_frag_id_search");
        assertTrue(phone.screen().contains("ListView (3 rows)"));
        phone.type("im_search_input", "红姐");
        // (?s) lets . cross line breaks in the screen dump, so the row count and the matching name
        // can sit on different lines.
        assertTrue(phone.screen().matches("(?s).*ListView \\(1 rows\\).*\"红姐\".*"));
        phone.type("im_search_input", "10003");
        assertTrue(phone.screen().matches("(?s).*ListView \\(1 rows\\).*\"老王\".*"));
        phone.type("im_search_input", "阿");
        assertTrue(phone.screen().matches("(?s).*ListView \\(1 rows\\).*\"阿明\".*"));
        phone.type("im_search_input", "不存在");
        assertTrue(phone.screen().contains("ListView (0 rows)"));
        // The prefix 1000 matches all three accounts; the third row is 老王's, and it opens his
        // chat.
        phone.type("im_search_input", "1000").item("im_id_search_list", 2);
        assertTrue(phone.top() instanceof ConversationActivity);
        assertTrue(phone.screen().contains("[base_id_title] \"老王\""));
        phone.back();
        assertTrue(phone.top() instanceof MyHordeActivity);
    }

    @Test
    public void aPeersMessageWhileTheEmptyChatListIsOpenShowsItsRow() throws Exception {
        // The phone is online so the peer's message can arrive while the screen is open with no
        // chats yet.
        Phone phone = ConversationActivityTest.online();
        phone.start("MyHordeActivity", "num:i=3");
        assertTrue(phone.screen().contains("\"暂无聊天\""));
        phone.peer("10001", "在吗");
        // The hint must go away and the list must show the new chat's row without reopening the
        // screen.
        assertTrue(phone.waitUntil(() -> !phone.screen().contains("\"暂无聊天\"") && phone.screen().contains("ListView (1 rows)"), 5000));
    }
}
