/*
 * Tests my props. buyOne prepares a purchase and newest and inUse read the result back from the
 * backend. An unused prop can be put in use and then shows on the me page. The server refuses a
 * prop already used elsewhere. The detail screen ranks members by earnings from the prop. The
 * history screen can buy a prop again.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.android.hzdracom.app.ui.dialog.BuyPropDialog;
import com.android.hzdracom.app.ui.dialog.UsePropDialog;

import host.Phone;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: my props: use one, the refusals, the earnings tab, the history with buy-again. */
@RunWith(RobolectricTestRunner.class)
public class MyPropNowActivityTest {

    /** Buys one prop of the first pool in the shop and leaves the shop. */
    private static Phone buyOne(Phone phone) {
        // The balance is fixed at 1000 so that one purchase at 100 leaves exactly 900.
        me().score = 1000;
        phone.start("MyPropActivity");
        assertTrue(phone.waitUntil(() -> phone.text("prop_shop_my_score").equals("我的可用钻：1000钻"), 5000));
        phone.tap("prop_buy").tap("buy_prop_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals(900, me().score);
        // back() returns the phone, so callers can chain from the screen left behind by the shop.
        return phone.back();
    }

    private static Map<String, Object> newest() {
        // Relies on the backend keeping the newest purchase at index 0 of the user's tools.
        return me().tools.get(0);
    }

    private static long inUse() {
        // A prop counts as in use when its useFlag is 2 and its _until time is after the backend
        // clock. String.valueOf lets useFlag match whether it is stored as a string or a number.
        return me().tools.stream().filter(t -> "2".equals(String.valueOf(t.get("useFlag")))
                && ((Number) t.get("_until")).longValue() > backend.Backend.state().now()).count();
    }

    @Test
    public void usingAnUnusedPropPutsItInUseAndOnTheMePage() {
        // mePage comes from HordeActivityTest, so the prop strip checked later belongs to that
        // page.
        Phone phone = buyOne(HordeActivityTest.mePage());
        phone.tap("horde_user_prop");
        assertTrue(phone.waitUntil(() -> phone.text("my_prop_list_item_id_btn").equals("立即使用"), 5000));
        phone.waitMs(500); // the cached list shows first; the server's list then replaces its rows
        // Clears toasts left by the purchase so the next read holds only the use result.
        phone.newToasts();
        phone.tap("my_prop_list_item_id_btn");
        assertTrue(phone.dialog() instanceof UsePropDialog);
        phone.tap("remark_user_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[使用成功]", phone.newToasts().toString());
        assertEquals("2", newest().get("useFlag"));
        assertEquals("使用中", phone.text("my_prop_list_item_id_btn"));
        phone.tap("my_prop_list_item_id_btn");
        // An in-use prop's button opens no dialog.
        assertEquals(null, phone.dialog());

        phone.back();
        LinearLayout strip = (LinearLayout) phone.view("horde_user_prop", 0);
        // The strip must show one child per prop in use; the next line rules out both being zero.
        assertTrue(phone.waitUntil(() -> strip.getChildCount() == inUse(), 5000));
        assertTrue(strip.getChildCount() > 0);
    }

    @Test
    public void aPropUsedMeanwhileIsRefusedByTheServer() {
        Phone phone = buyOne(Phone.loggedIn()).start("MyPropNowActivity");
        assertTrue(phone.waitUntil(() -> phone.text("my_prop_list_item_id_btn").equals("立即使用"), 5000));
        // Marks the prop used on the server behind the app's back, so the app still offers it and
        // the server refuses.
        newest().put("useFlag", "2");
        phone.newToasts();
        phone.tap("my_prop_list_item_id_btn").tap("remark_user_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[道具已使用]", phone.newToasts().toString());
        // After the refusal the row keeps its unused label.
        assertEquals("立即使用", phone.text("my_prop_list_item_id_btn"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void earningsTabAndHistoryBuyAgain() {
        Phone phone = buyOne(Phone.loggedIn());
        // _by holds each member's earnings from this prop. 10001 with 7 ranks above 10002 with 3,
        // so 阿明 leads with 7 and 小红 follows.
        Map<String, Integer> by = (Map<String, Integer>) newest().get("_by");
        by.put("10002", 3);
        by.put("10001", 7);
        phone.start("MyPropNowActivity");
        assertTrue(phone.waitUntil(() -> !phone.find("my_prop_list_item_id_name", false).isEmpty(), 5000));
        phone.item("my_prop_id_list", 0);
        assertEquals(MyPropDetailActivity.class, phone.top().getClass());
        assertEquals("立 即 使 用", phone.text("my_prop_detail_id_btn"));
        phone.tap("my_prop_detail_id_rank");
        assertTrue(phone.waitUntil(() -> phone.text("prop_rank_item_id_name").equals("阿明"), 5000));
        assertEquals("7", phone.text("prop_rank_item_id_score"));
        assertEquals("小红", ((android.widget.TextView) phone.view("prop_rank_item_id_name", 1)).getText().toString());

        // The two backs leave the rank list and the prop detail before the history screen opens.
        phone.back().back().start("MyPropHistoryActivity");
        assertTrue(phone.waitUntil(() -> !phone.find("my_prop_history_list_item_id_btn", false).isEmpty(), 5000));
        int owned = me().tools.size();
        phone.newToasts();
        phone.tap("my_prop_history_list_item_id_btn");
        assertTrue(phone.dialog() instanceof BuyPropDialog);
        phone.tap("buy_prop_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        // Buying again from the history row adds one prop to the user's tools.
        assertEquals(owned + 1, me().tools.size());
        assertEquals("[购买成功]", phone.newToasts().toString());
        phone.item("my_prop_history_id_list", 0);
        // Opened from the history list, the detail screen offers buy-again instead of use.
        assertEquals("再 次 购 买", phone.text("my_prop_detail_id_btn"));
        phone.tap("my_prop_detail_id_btn");
        assertTrue(phone.dialog() instanceof BuyPropDialog);
    }
}
