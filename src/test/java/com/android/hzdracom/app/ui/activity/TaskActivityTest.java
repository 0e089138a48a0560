package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8 app tasks (page 0) and J10 spread tasks (page 1) of the task tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    static Phone taskTab() {
        Phone phone = AppDetailActivityTest.login();
        phone.start("MainActivity").tap("任务");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("天天果园"), 10000));
        phone.newToasts();
        return phone;
    }

    static String text(Phone phone, String id, int index) {
        return ((TextView) phone.view(id, index)).getText().toString();
    }

    @Test
    public void appListShowsEachStepAndBannersLinkToAPageOrADeepLink() {
        Phone phone = taskTab();
        assertEquals("60钻", text(phone, "app_task_list_id_score", 0));
        assertEquals("安装", text(phone, "app_task_list_id_text_status", 0));
        // the banner pager shows its first banner (a page), then turns to the next (a wazuan link) every 3 s
        phone.waitMs(700);
        phone.tap("task_list_id_banner");
        assertTrue(phone.top() instanceof WebActivity);
        assertEquals("任务攻略", text(phone, "base_id_title", 0));
        phone.back().waitMs(3000);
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
        int score = AppDetailActivityTest.me().score;
        phone.tap("传播矿区");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("春季特卖"), 5000));
        assertEquals("剩余3天", text(phone, "share_task_list_id_left_time", 0));
        assertEquals("共18钻", text(phone, "share_task_list_id_all_score", 0));
        phone.tap("分享规则");
        assertTrue(text(phone, "share_task_rule", 0).startsWith("春季特卖：分享一次得5钻，好友每阅读一次得1钻，最多得18钻"));
        phone.back().tap("春季特卖");
        assertTrue(phone.top() instanceof ShareWebActivity);
        phone.tap("SinaWeibo"); // the share panel opens by itself on a first visit
        assertTrue(phone.waitUntil(() -> phone.newToasts().contains("+5钻"), 5000));
        phone.back();
        assertTrue(phone.waitUntil(() -> "已分享".equals(text(phone, "share_task_list_id_left_time", 0)), 5000));
        // leaving the page also sends its browse record (1 more), which may reach the stand-in before the profit query
        assertTrue(text(phone, "share_task_list_id_left_score", 0).matches("剩1[23]钻"));
        assertTrue(phone.waitUntil(() -> AppDetailActivityTest.me().score == score + 5 + 1, 5000));
        assertFalse(phone.top() instanceof ShareWebActivity);
    }
}
