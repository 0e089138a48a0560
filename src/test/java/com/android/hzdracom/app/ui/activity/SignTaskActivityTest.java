/*
 * Robolectric tests drive the sign-in page of a freshly logged-in user. signPage opens it and
 * waits for a zero count, and toast waits for and returns the first toast that appears. One test
 * signs in on today's cell and opens another cell's tips and the rule page. The other signs in on
 * a second instance and then tries again from the older instance, which is refused and leaves that
 * page's count unchanged.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.ui.dialog.SignTipsDialog;

import backend.State;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignTaskActivityTest {

    /** The sign-in page on a new phone, so its user has not signed in yet. */
    private static Phone signPage() {
        Phone phone = Phone.loggedIn().start("SignTaskActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("本月累计签到0次"), 5000));
        return phone;
    }

    /** The next toast, once the stand-in has answered. */
    static String toast(Phone phone) {
        // waitUntil stops as soon as addAll has added at least one toast, so get(0) is the first
        // of that batch.
        java.util.List<String> toasts = new java.util.ArrayList<String>();
        assertTrue(phone.waitUntil(() -> toasts.addAll(phone.newToasts()), 5000));
        return toasts.get(0);
    }

    @Test
    public void todaysCellSignsInAndOtherCellsShowTheirReward() {
        Phone phone = signPage();
        State.User user = Phone.me();
        int before = user.score;
        // Discards earlier toasts so that toast reads the sign-in reply.
        phone.newToasts();
        // Cell 0 is today's cell for a user who has not signed in yet.
        phone.item("sign_id_gridview", 0);
        assertEquals("签到成功，+5钻", toast(phone));
        assertTrue(phone.screen().contains("本月累计签到1次"));
        assertTrue(phone.view("sign_gridview_id_finished", 0).isShown());
        assertEquals(before + 5, user.score);

        // Cell 6 is not today's cell, so it shows the tips dialog for its reward instead of
        // signing in.
        phone.item("sign_id_gridview", 6);
        assertTrue(phone.dialog() instanceof SignTipsDialog);
        String tips = phone.screen();
        assertTrue(tips.contains("连续签到7天送加速卡") && tips.contains("累计签到7天"));
        // Closing the tips also opens a screen whose intent carries the title checked next.
        phone.tap("sign_tips_id_colse");
        assertEquals("签到碎片奖励", phone.top().getIntent().getStringExtra("title"));
        phone.back();
        phone.tap("sign_id_rule");
        assertEquals("http://wap.appserver.example/page/signrule.html", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        Phone phone = signPage();
        // Keeps the first instance so it can be reused after the second one has signed in.
        SignTaskActivity stale = (SignTaskActivity) phone.top();
        phone.start("SignTaskActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("本月累计签到0次"), 5000));
        phone.item("sign_id_gridview", 0);
        toast(phone);
        phone.back();
        // Back from the second instance returns to the same first activity object, still showing
        // its stale count.
        assertEquals(stale, phone.top());
        phone.newToasts();
        phone.item("sign_id_gridview", 0);
        // The same-day repeat is refused, and the count on this page stays at 0 because nothing
        // reloads it.
        assertEquals("签到失败", toast(phone));
        assertTrue(phone.screen().contains("本月累计签到0次"));
    }
}
