package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 app tasks (page 0) and J10 spread tasks (page 1) of the task tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    static Phone taskTab() {
        Phone phone = Phone.loggedIn();
        phone.start("MainActivity").tap("任务");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("天天果园"), 10000));
        phone.newToasts();
        return phone;
    }

    /** The banner pager has scrolled onto its current page (finding the view draws the screen, which moves a scroll on). */
    private static boolean atRest(Phone phone) {
        ViewPager banner = (ViewPager) phone.view("task_list_id_banner", 0);
        return banner.getScrollX() == banner.getCurrentItem() * banner.getWidth();
    }

    @Test
    public void appListShowsEachStepAndBannersLinkToAPageOrADeepLink() {
        Phone phone = taskTab();
        assertEquals("60钻", phone.text("app_task_list_id_score"));
        assertEquals("安装", phone.text("app_task_list_id_text_status"));
        // the banner pager scrolls to its first banner (a page), then turns to the next (a wazuan link) every 3 s
        ViewPager banner = (ViewPager) phone.view("task_list_id_banner", 0);
        assertTrue(phone.waitUntil(() -> banner.getChildCount() > 0 && atRest(phone), 5000));
        int first = banner.getCurrentItem();
        phone.tap("task_list_id_banner");
        assertTrue(phone.top() instanceof WebActivity);
        assertEquals("任务攻略", phone.text("base_id_title"));
        phone.back();
        assertTrue(phone.waitUntil(() -> banner.getCurrentItem() != first && atRest(phone), 5000));
        phone.tap("task_list_id_banner");
        assertTrue(phone.screen().contains("分享规则"));
    }

    @Test
    public void loadingPastTheEndStopsAndMoreOpensTheFullList() {
        Phone phone = taskTab();
        phone.item("app_task_id_list", 5).tap("查看更多");
        assertTrue(phone.waitUntil(() -> phone.newToasts().contains("暂无更多任务"), 5000));
        assertFalse(phone.screen().contains("查看更多"));
        phone.tap("更多");
        assertTrue(phone.top() instanceof AppTaskActivity);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("随手记账"), 5000));
    }

    @Test
    public void spreadAdsShowTheirRuleAndAShareComesBackAsProfit() {
        Phone phone = taskTab();
        int score = Phone.me().score;
        phone.tap("传播矿区");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("春季特卖"), 5000));
        assertEquals("剩余3天", phone.text("share_task_list_id_left_time"));
        assertEquals("共18钻", phone.text("share_task_list_id_all_score"));
        phone.tap("分享规则");
        assertTrue(phone.text("share_task_rule").startsWith("春季特卖：分享一次得5钻，好友每阅读一次得1钻，最多得18钻"));
        phone.back().tap("春季特卖");
        assertTrue(phone.top() instanceof ShareWebActivity);
        phone.tap("SinaWeibo"); // the share panel opens by itself on a first visit
        assertTrue(phone.waitUntil(() -> phone.newToasts().contains("+5钻"), 5000));
        phone.back();
        assertTrue(phone.waitUntil(() -> "已分享".equals(phone.text("share_task_list_id_left_time")), 5000));
        // leaving the page also sends its browse record (1 more), which may reach the stand-in before the profit query
        assertTrue(phone.text("share_task_list_id_left_score").matches("剩1[23]钻"));
        assertTrue(phone.waitUntil(() -> Phone.me().score == score + 5 + 1, 5000));
        assertFalse(phone.top() instanceof ShareWebActivity);
    }
}
