/*
 * A Robolectric test opens the main screen's "+" button, checks that the red share page loads the
 * wap URL carrying the user's id, and checks that sharing from it shows the success toast.
 */
package com.android.hzdracom.app.ui.activity;

import static com.android.hzdracom.app.ui.activity.ShareWebActivityTest.toast;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.pojo.AppCache;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the main "+" button's red share page and its WeChat share. */
@RunWith(RobolectricTestRunner.class)
public class RedShareActivityTest {

    @Test
    public void plusButtonOpensTheRedSharePageThatSharesToWechat() {
        Phone phone = Phone.main();
        // Phone.main boots the whole app, so the wait for the button is longer than on single
        // screens.
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[add_btn]"), 10000));
        phone.tap("add_btn");
        assertTrue(phone.top() instanceof RedShareActivity);
        // The page URL must carry the logged-in user's id as its userId parameter.
        assertTrue(phone.screen().contains("WebView url=http://wap.appserver.example/page/red.html?userId=" + AppCache.currentUser.userId));
        phone.tap("base_id_share");
        assertTrue(toast(phone, "红包发送成功"));
    }
}
