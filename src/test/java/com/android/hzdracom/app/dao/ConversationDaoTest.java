package com.android.hzdracom.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.chat.message.OutTextMessage;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationDaoTest {

    private static ConversationItem message(ConversationItem m, String account, String content, MessageStatus status) {
        m.account = account;
        m.content = content;
        m.status = status;
        m.createTime = new Date(1420000000000L);
        return m;
    }

    @Test
    public void storesMessagesAndReadsThemBackPagedWithUnreadCounts() {
        ConversationDao dao = new ConversationDao(RuntimeEnvironment.getApplication());
        dao.saveMessage(message(new InTextMessage(), "10001", "hi", MessageStatus.unreaded));
        dao.saveMessage(message(new OutTextMessage(), "10001", "hello", MessageStatus.sent));
        dao.saveMessage(message(new InTextMessage(), "10001", "again", MessageStatus.unreaded));
        dao.saveMessage(message(new InTextMessage(), "10002", "other", MessageStatus.unreaded));

        List<?> all = dao.queryConversations("10001", null, "10");
        assertEquals(3, all.size());
        ConversationItem first = (ConversationItem) all.get(0), second = (ConversationItem) all.get(1);
        assertTrue(first instanceof InTextMessage);
        assertEquals("hi", first.content);
        assertEquals(MessageStatus.unreaded, first.status);
        assertEquals(1420000000000L, first.createTime.getTime());
        assertTrue(second instanceof OutTextMessage);
        assertEquals("hello", second.content);

        List<?> page = dao.queryConversations("10001", String.valueOf(((ConversationItem) all.get(2)).id), "1");
        assertEquals(1, page.size());
        assertEquals("hello", ((ConversationItem) page.get(0)).content);

        assertEquals(2, dao.countUnreadMessages("10001"));
        assertEquals(Integer.valueOf(1), dao.countUnreadByAccount().get("10002"));
        dao.markConversationRead("10001");
        assertEquals(0, dao.countUnreadMessages("10001"));
        assertEquals(MessageStatus.readed, ((ConversationItem) dao.queryConversations("10001", null, "10").get(0)).status);
        dao.deleteConversations("10002");
        assertFalse(dao.hasUnreadConversations());
    }
}
