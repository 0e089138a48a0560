/*
 * Checks the home dashboard inside MainActivity: it shows the backend's score and content, and its
 * ad text rotates. Each tile opens its screen, or switches to the task tab. It also checks the
 * exit rule, where a second back press closes the app only within two seconds of the first.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.hzdracom.app.pojo.AppCache;

import backend.Backend;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Taps TARGET, checks the class and, when URL is given, the url extra of the new top screen,
     * then goes back.
     */
    private static void opens(Phone phone, String target, Class<?> screen, String url) {
        phone.tap(target);
        assertEquals(screen, phone.top().getClass());
        if (url != null) {
            assertEquals(url, phone.top().getIntent().getStringExtra("url"));
        }
        phone.back();
    }

    @Test
    public void theDashboardShowsTheServersDataAndEachPartOpensItsPage() {
        Phone phone = Phone.main();
        HomeActivity home = (HomeActivity) phone.focused();
        // The dashboard fills in from a network call, and indexLoaded turns true once it is done.
        assertTrue(phone.waitUntil(() -> home.indexLoaded, 5000));
        String screen = phone.screen();
        assertTrue(screen.contains("[home_id_my_score] \"" + Backend.state().users.get(AppCache.currentUser.userId).score + "\""));
        for (String text : new String[] {"应用任务", "每日签到", "更多", "春季特卖", "新游首发", "理财讲堂", "StepGridView (3 rows)", "天天果园"}) {
            assertTrue(text, screen.contains(text));
        }
        assertEquals("two top banners: the indicator shows", View.VISIBLE, home.pageIndicator.getVisibility());
        // the text turns every 3 s of the Timer's real time
        assertTrue(phone.waitUntil(() -> "签到领钻石".equals(home.adText.getText().toString()), 20000));
        // Two successive ad texts are awaited, which proves the text rotates rather than being set
        // once.
        assertTrue(phone.waitUntil(() -> "下载应用赚钻".equals(home.adText.getText().toString()), 20000));

        opens(phone, "home_activity_id_layout3", WebActivity.class, "http://wap.appserver.example/page/more.html");
        opens(phone, "home_id_recom_image1", WebActivity.class, "http://wap.appserver.example/page/signrule.html");
        opens(phone, "home_id_sign", SignTaskActivity.class, null);
        opens(phone, "home_id_msg", MessageActivity.class, null);
        // This tile switches the tab inside MainActivity rather than starting a new activity.
        phone.tap("home_activity_id_layout1");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(TaskActivity.class, phone.focused().getClass());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        Phone phone = Phone.main();
        phone.newToasts();
        // The first back only toasts the exit hint.
        phone.back();
        assertEquals("再按一次退出程序", phone.newToasts().get(0));
        // Waiting 2.5 s lets the two-second window lapse, so this back toasts again and the app
        // stays open.
        phone.waitMs(2500);
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        // This back falls within two seconds of the previous one, so the app closes.
        phone.back();
        assertNull(phone.top());
    }
}
