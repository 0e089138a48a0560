/*
 * Checks the message list reached from the home page. Two pushes leave the home message icon in
 * its unread drawable. The list shows the newer push first and marks everything read on opening. A
 * URL message opens in a WebView, while an HTML message opens ContentActivity with its tags
 * stripped. The icon returns to normal afterwards.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.MessageDao;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * The resource id the background drawable was created from is how the unread and normal icons
     * are told apart.
     */
    private static int homeIcon(Phone phone) {
        return shadowOf(phone.view("home_id_msg", 0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void messagesListNewestFirstAreMarkedReadAndOpenTheirContent() {
        Phone phone = Phone.main();
        // Each push raises a pop-up, which is closed so the next push and the home page can be
        // reached.
        phone.push("系统维护", "今晚<b>22点</b>维护").tap("push_message_id_colse");
        phone.push("新活动", "http://wap.appserver.example/page/week.html").tap("push_message_id_colse");
        assertEquals("ACTION_MSG: unread", R.drawable.system_msg_new_background, homeIcon(phone));

        phone.tap("home_id_msg");
        String screen = phone.screen();
        // The newer push, 新活动, must appear earlier in the screen dump.
        assertTrue(screen, screen.indexOf("新活动") < screen.indexOf("系统维护"));
        assertEquals(0, new MessageDao(phone.app).countUnreadMessages());
        phone.tap("新活动");
        WebView web = (WebView) phone.top().findViewById(R.id.share_red_id_webview);
        assertEquals("http://wap.appserver.example/page/week.html", shadowOf(web).getLastLoadedUrl());
        phone.back();
        phone.tap("系统维护");
        assertTrue(phone.top() instanceof ContentActivity);
        // The stored content has <b> tags; the screen shows the plain text.
        assertEquals("今晚22点维护", phone.text("content_id_text"));
        phone.back();
        // The first back leaves the content screen and the second leaves the message list,
        // returning to the home icon.
        phone.back();
        assertEquals(R.drawable.system_msg_normal_background, homeIcon(phone));
    }
}
