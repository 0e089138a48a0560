/*
 * Tests the prop shop. shop() sets the phone user's balance, opens the shop and waits for the
 * balance to show. The purchase dialog's quantity is kept between 1 and what the balance affords.
 * A successful buy charges the fee and adds the props to my props. A sold-out prop disables its
 * buttons, and a buy the server rejects only toasts and leaves the balance unchanged.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.ui.dialog.BuyPropDialog;
import com.android.hzdracom.app.util.AppPrefs;

import backend.Backend;
import backend.State;
import host.Phone;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: buy a prop in the shop (MyPropActivity is reached only by start). */
@RunWith(RobolectricTestRunner.class)
public class MyPropActivityTest {

    /**
     * The balance is written straight into the backend before the shop opens, so the shop's first
     * query already shows it.
     */
    private static Phone shop(int balance) {
        Phone phone = Phone.loggedIn();
        me().score = balance;
        phone.start("MyPropActivity");
        assertTrue(phone.waitUntil(() -> phone.text("prop_shop_my_score").equals("我的可用钻：" + balance + "钻"), 5000));
        // Drains pending toasts so later assertions see only the ones the test triggers.
        phone.newToasts();
        return phone;
    }

    @Test
    public void buyingTwoChargesTheFeeAndListsThemInMyProps() {
        Phone phone = shop(1000);
        State.User me = me();
        int owned = me.tools.size();
        // The + button raises the quantity from 1 to 2. At 100 each the fee is 200, so the balance
        // goes from 1000 to 800.
        phone.tap("prop_buy").tap("buy_prop_id_add");
        assertEquals("2", phone.text("buy_prop_id_edit"));
        assertEquals("支付:200钻      可用:1000钻", phone.text("buy_prop_id_score"));
        phone.tap("buy_prop_id_ok");
        assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
        assertEquals("[购买成功]", phone.newToasts().toString());
        assertEquals(800, me.score);
        assertEquals(owned + 2, me.tools.size());
        assertEquals("我的可用钻：800钻", phone.text("prop_shop_my_score"));

        // The buy's refresh stores the list from a worker thread; the tab shows what is stored when it opens.
        assertTrue(phone.waitUntil(() -> String.valueOf(AppPrefs.getToolMy(phone.app)).split("userToolId").length > owned + 2, 5000));
        // The tab is opened only after the stored list holds the new props, because it shows only
        // what is stored at that moment.
        phone.tap("my_prop_id_btn_myprop");
        assertTrue(phone.waitUntil(() -> phone.find("my_prop_list_item_id_name", false).size() >= 2, 5000));
        assertEquals("加速卡", phone.text("my_prop_list_item_id_name"));
    }

    @Test
    public void quantityIsAtLeastOneAndWithinTheBalance() {
        // With 250 diamonds the quantity can reach 2 (200) but not 3 (300). The minus button at 1
        // stays at 1, and the second + is refused with a toast.
        Phone phone = shop(250);
        phone.tap("prop_buy").tap("buy_prop_id_red");
        assertEquals("1", phone.text("buy_prop_id_edit"));
        phone.tap("buy_prop_id_add").tap("buy_prop_id_add");
        assertEquals("2", phone.text("buy_prop_id_edit"));
        assertEquals("[钻石不够，赶快挖钻吧!]", phone.newToasts().toString());
        // The second prop's buy, also confirmed at balance 250, is refused with the same toast.
        // The dialog stays open and the score is untouched.
        phone.tap("buy_prop_id_cancle").tap("prop_buy", 1).tap("buy_prop_id_ok");
        assertEquals("[钻石不够，赶快挖钻吧!]", phone.newToasts().toString());
        assertTrue(phone.dialog() instanceof BuyPropDialog);
        assertEquals(250, me().score);
    }

    @Test
    public void soldOutPropIsDisabledAndAFailedBuyIsToasted() {
        Map<Integer, Map<String, Object>> pools = Backend.state().pools;
        // The copy is shallow: it restores which pools exist, but not changes inside a pool map.
        // That is why speed's buyNum is saved separately.
        Map<Integer, Map<String, Object>> saved = new LinkedHashMap<Integer, Map<String, Object>>(pools);
        Map<String, Object> speed = pools.get(1);
        Object sold = speed.get("buyNum");
        // Setting buyNum equal to toolNum makes pool 1 count as sold out.
        speed.put("buyNum", speed.get("toolNum"));
        try {
            Phone phone = shop(1000);
            assertEquals("已售罄", phone.text("prop_buy"));
            assertFalse(phone.view("prop_buy", 0).isEnabled());
            // The detail screen's button shows the same sold-out label with spaced characters and
            // is disabled too.
            phone.item("prop_shop_id_content", 0);
            assertEquals("已 售 罄", phone.text("prop_shop_detail_id_btn"));
            assertFalse(phone.view("prop_shop_detail_id_btn", 0).isEnabled());

            phone.back().tap("prop_buy", 1);
            // Pool 2 is removed after its dialog is open, so the confirmed buy fails on the
            // server.
            pools.remove(2);
            phone.tap("buy_prop_id_ok");
            assertTrue(phone.waitUntil(() -> phone.dialog() == null, 5000));
            assertEquals("[道具购买失败，请联系客服！]", phone.newToasts().toString());
            assertEquals(1000, me().score);
        } finally {
            // The pools live in backend state that other tests read, so the sold-out count and the
            // removed pool are put back even when an assertion fails.
            speed.put("buyNum", sold);
            pools.clear();
            pools.putAll(saved);
        }
    }
}
