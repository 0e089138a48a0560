/*
 * Checks four small screens in a row: the help page's text and title, the toast-only screen, and
 * the IM web page both with and without a url extra.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpShowsItsFaqTheComingSoonPageToastsAndClosesAndTheImPageLoadsItsUrl() {
        Phone phone = Phone.loggedIn();
        String screen = phone.start("HelpActivity").screen();
        // The FAQ is rendered from HTML, so no raw font tag may show.
        assertTrue(screen, screen.contains("[base_id_title] \"帮助\"") && screen.contains("[help_id_msg] \"什么是挖钻?  一款")
                && screen.contains("官方QQ：123456789") && !screen.contains("<font"));
        // Toasts are drained, so the next check sees only the coming-soon toast.
        phone.back().newToasts();
        phone.start("AppToastActivity");
        // The coming-soon screen toasts and closes itself, leaving the feature screen on top.
        assertEquals("[敬请期待！]", phone.newToasts().toString());
        assertTrue(phone.top() instanceof FeatureActivity);
        screen = phone.start("IMWebActivity", "url=http://wap.app.example/page/help.html").screen();
        assertTrue(screen, screen.contains("[web_id_webview] WebView url=http://wap.app.example/page/help.html"));
        phone.tap("base_id_back");
        assertTrue(phone.top() instanceof FeatureActivity);
        // Without a url extra the web view loads no http address.
        assertFalse(phone.start("IMWebActivity").screen().contains("url=http"));
    }
}
