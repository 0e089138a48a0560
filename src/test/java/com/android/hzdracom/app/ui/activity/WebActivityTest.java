/*
 * Opens WebActivity on pages of the test server and checks the share button. help.html has share
 * text, so the button appears and shares that text. The same page can share its own text through
 * the clickCallBack of the wazuan bridge and close the activity through close. about.html has no
 * share text and gets no button.
 */
package com.android.hzdracom.app.ui.activity;

import static com.android.hzdracom.app.ui.activity.ShareWebActivityTest.toast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: a web page whose share text comes from queryShare, and the page's wazuan bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private Phone phone;

    private void open(String title, String page) {
        phone = Phone.loggedIn();
        phone.start("WebActivity", "title=" + title, "url=http://wap.appserver.example/page/" + page);
        // The half-second pause lets the WebView record the URL before the screen is read.
        phone.waitMs(500);
        assertTrue(phone.screen().contains("WebView url=http://wap.appserver.example/page/" + page));
    }

    @Test
    public void pageWithShareTextSharesFromTheButtonAndFromThePage() throws Exception {
        open("帮助", "help.html");
        // The share button appears only after the share text arrives, so the test waits for it.
        assertTrue(phone.waitUntil(() -> !phone.find("base_id_share", false).isEmpty(), 5000));
        phone.tap("base_id_share");
        assertTrue(phone.screen().contains("[alertTitle] \"挖钻帮助\"")); // the server's share title
        phone.tap("QQ");
        assertTrue(toast(phone, "分享成功"));
        // The dialog title 2048 that follows shows that the arguments passed to clickCallBack
        // replace the server's share text.
        phone.js("wazuan", "clickCallBack", "2", "2048", "好玩", "http://wap.appserver.example/game/2048.html");
        assertTrue(phone.screen().contains("[alertTitle] \"2048\""));
        phone.tap("Wechat");
        assertTrue(toast(phone, "分享成功"));
        phone.js("wazuan", "close");
        assertFalse(phone.top() instanceof WebActivity);
    }

    @Test
    public void pageWithoutShareTextHasNoShareButton() {
        open("关于", "about.html");
        phone.waitMs(1000);
        assertTrue(phone.find("base_id_share", false).isEmpty());
    }
}
