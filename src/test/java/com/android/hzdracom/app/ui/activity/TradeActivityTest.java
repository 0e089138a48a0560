/*
 * Exercises diamond exchange end to end. open() starts TradeActivity on a freshly reset profile
 * and waits for three trade types. Each test then picks a type from the grid, confirms a trade
 * row, and checks the toast, the screen reached and the balance of the backend user read through
 * me(). A trade that needs an account sends the user to UserActivity, where bindQq sets the QQ
 * number and the safe password. Other tests cover a wrong type, the daily limit and starting
 * offline.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static com.android.hzdracom.app.ui.activity.UserActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.hzdracom.app.R;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: exchanging diamonds: trade types and totals, the detail lists, the account checks, commitTrade's codes, records and brag. */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    private Phone phone;

    /**
     * Goes through UserActivityTest.profile, which resets the backend, so every test starts with
     * the same balance and the same three trade types, shown on screen as (3 rows).
     */
    private void open() {
        phone = UserActivityTest.profile();
        phone.start("TradeActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("(3 rows)"), 5000));
    }

    /**
     * Taps the trade button of the given row in the detail list, then the OK button of the confirm
     * dialog. The caller reads the outcome from the toast.
     */
    private void trade(int row) {
        phone.tap("trade_detail_list_id_trade", row).tap("trade_confirm_id_ok");
    }

    /** On the profile: binds the QQ number, setting the safe password on the way. */
    private void bindQq() {
        // A new profile has no safe password, so saving the QQ number opens the set-password
        // dialog. Both entries must match or the save is refused.
        phone.tap("set_qq_layout").type("set_user_info", "123456").tap("base_left_id_save");
        phone.type("set_user_pw_id_edit", "abc123").type("set_user_pw_id_edit_again", "abc123").tap("set_user_pw_id_save");
        assertTrue(toast(phone, R.string.user_commit_success));
        // Back leaves the profile so the caller is on the trade detail page again.
        phone.back();
    }

    @Test
    public void qqTradeLowersTheBalanceAndIsRecordedForBragging() {
        open();
        // The starting balance is read from the backend so that deductions below are checked as
        // differences, not fixed numbers.
        int score = me().score;
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"兑换次数：3\"") && phone.screen().contains("\"累计兑换：25元\""), 5000));
        assertTrue(phone.screen().contains("\"我的钻：" + score + "\""));
        phone.item("trade_gridview", 0);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"10 Q币\""), 5000));
        // Trading before any QQ number is bound is refused with a toast and sends the user to the
        // profile.
        trade(0);
        assertTrue(toast(phone, R.string.trade_detail_bind_qq));
        assertTrue(phone.top() instanceof UserActivity);
        bindQq();
        assertTrue(phone.top() instanceof TradeDetailActivity && phone.screen().contains("\"QQ号：123456\""));
        // Row 1 costs 1000 diamonds here, so the balance drops from score to score - 1000.
        trade(1);
        assertTrue(toast(phone, R.string.trade_detail_trade_success));
        assertEquals(score - 1000, me().score);
        // Row 0 is then refused for lack of diamonds, and the balance stays at score - 1000, so a
        // refused trade charges nothing.
        trade(0);
        assertTrue(toast(phone, R.string.trade_detail_trade_score));
        assertEquals(score - 1000, me().score);
        // Back on the trade list, the balance label must show the new total.
        phone.back();
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"我的钻：" + (score - 1000) + "\""), 5000));

        phone.tap("trade_list_id_records");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"Q币 10 Q币 → 123456\" [trade_record_list_id_score] \"1000\""), 5000));
        // The third entry of the share menu brags about the record, confirmed by the
        // rcmd_task_success toast.
        phone.tap("base_id_share").item("select_dialog_listview", 2);
        assertTrue(toast(phone, R.string.rcmd_task_success));
    }

    @Test
    public void alipayNeedsAnAccountAndOtherItemsOpenTheirPage() {
        open();
        // Grid item 2 has no detail list. It opens TradeWebActivity, and the URL it loaded is read
        // through the shadow of its WebView.
        phone.item("trade_gridview", 2);
        assertTrue(phone.top() instanceof TradeWebActivity);
        WebView web = (WebView) phone.top().findViewById(R.id.trade_webview);
        assertEquals("http://wap.appserver.example/page/trade-phone.html", shadowOf(web).getLastLoadedUrl());
        phone.back();
        phone.item("trade_gridview", 1);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"30元\""), 5000));
        // The Alipay type shows the Alipay account row and not the QQ row.
        assertTrue(phone.screen().contains("trade_detail_alipay") && !phone.screen().contains("trade_detail_qq"));
        trade(0);
        assertTrue(toast(phone, R.string.trade_detail_bind_alipay));
        assertTrue(phone.top() instanceof UserActivity);
    }

    @Test
    public void aWrongTypeAndTheDailyLimitAreRefused() {
        open();
        phone.start("UserActivity");
        bindQq();
        // The extra 2000 diamonds make sure the refusals below are not refusals for lack of
        // balance.
        me().score += 2000;
        // Starting the detail page directly with tradeId 2 but type 1 pairs a type with the wrong
        // trade list, which the app refuses with the trade_detail_trade_type toast.
        phone.start("TradeDetailActivity", "title=x", "tradeId=2", "type:i=1");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"30元\""), 5000));
        trade(0);
        assertTrue(toast(phone, R.string.trade_detail_trade_type));
        phone.back();
        phone.item("trade_gridview", 0);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"5 Q币\""), 5000));
        int score = me().score;
        String success = phone.app.getString(R.string.trade_detail_trade_success);
        // Three trades of row 0 succeed. Each one waits for a new success toast, because the text
        // repeats. The fourth trade is refused as over the daily limit, and only the three
        // successes are charged: 3 × 500 = 1500.
        for (int i = 1; i <= 3; i++) {
            trade(0);
            assertTrue(phone.waitUntil(() -> phone.newToasts().contains(success), 5000));
        }
        trade(0);
        assertTrue(toast(phone, R.string.trade_detail_trade_failure));
        assertEquals(score - 1500, me().score);
    }

    @Test
    public void openedWithoutNetworkTheTradeTypesShowOnceTheNetworkIsBack() {
        phone = UserActivityTest.profile();
        phone.offline().start("TradeActivity");
        // Dismissing the no-network dialog and waiting a second shows that no types load while
        // offline. Turning wifi on must then load them without reopening the screen.
        phone.tap("net_avaiable_id_ok").waitMs(1000);
        assertFalse(phone.screen().contains("(3 rows)"));
        phone.wifi(null, null);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("(3 rows)"), 5000));
    }
}
