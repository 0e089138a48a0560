/*
 * Drives the app through a Phone to check the banners of the 发现 tab. Each banner shows its time
 * left. The first banner opens a WebActivity titled 本周活动 and the second opens a TaskActivity.
 * MakeMoreMoneyActivity lists its own banner set, which leaves out 本周活动 and opens a page titled
 * 更多赚钻方法.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the activity banners of the "found" tab, and the same list as MakeMoreMoneyActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaskBannerActivityTest {

    @Test
    public void bannersShowTheirTimeLeftAndOpenTheirPageOrLink() {
        Phone phone = Phone.loggedIn();
        phone.start("MainActivity").tap("发现");
        // The list fills in after the tab opens, so the test waits for a known row before reading
        // the per-row texts. The index argument picks the second banner's view.
        assertTrue(phone.waitUntil(() -> phone.screen().contains("下载应用赚钻"), 5000));
        assertEquals("剩余2小时", phone.text("task_banner_id_left_time"));
        assertEquals("剩余1天", phone.text("task_banner_id_left_time", 1));
        phone.tap("task_banner_id_image");
        assertTrue(phone.top() instanceof WebActivity);
        assertEquals("本周活动", phone.text("base_id_title"));
        // Back returns to the banner list so that the second banner, which opens a native task
        // page rather than a link, can be tapped.
        phone.back().tap("task_banner_id_image", 1);
        assertEquals(TaskActivity.class, phone.focused().getClass());
        assertTrue(phone.waitUntil(() -> phone.screen().contains("天天果园"), 5000));
    }

    @Test
    public void makeMoreMoneyListsTheBannersMarkedForIt() {
        Phone phone = Phone.loggedIn();
        phone.start("MakeMoreMoneyActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("更多赚钻方法"), 5000));
        assertTrue(!phone.screen().contains("本周活动"));
        phone.tap("task_banner_id_image");
        assertEquals("更多赚钻方法", phone.text("base_id_title"));
    }
}
