/*
 * Robolectric tests open share ads from the home page, which home reaches by swiping past the
 * feature pages. The first test needs a click, reported through the page's JavaScript callback,
 * before sharing is allowed; it then checks the share reward, and on leaving it checks the
 * uploaded browse and share records and the browse reward. The second seeds the user's ad data for
 * key 12, shows that sharing earns nothing more, and counts how often the share panel opens by
 * itself. toast is shared by other test classes.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import backend.Backend;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: a share ad from the home page, its share panel, shareAd, and the browse/share records sent to dataUrl. */
@RunWith(RobolectricTestRunner.class)
public class ShareWebActivityTest {
    /**
     * Set by home; each test calls home first.
     */
    private Phone phone;

    /**
     * A non-null array is stored in the user's ad map under key 12 before the app loads the home
     * page, so the page sees it.
     */
    private void home(int[] ad12) {
        phone = Phone.loggedIn();
        if (ad12 != null) {
            me().ads.put(12, ad12);
        }
        phone.swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true).tap("feature_id_start");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("home_id_share_layout3"), 10000));
    }

    /** Waits for a toast with the text (TaskUtil reuses one Toast, so each is read as it shows). */
    static boolean toast(Phone phone, String text) {
        // Polls the toasts that have appeared since the last read for up to 5 s.
        return phone.waitUntil(() -> phone.newToasts().contains(text), 5000);
    }

    @Test
    public void adNeedingAClickSharesToItsChannelsAndLeavingUploadsTheRecords() throws Exception {
        home(null);
        // The current analytics count is also the index the first new record will take.
        int before = me().score, uploads = Backend.state().analytics.size();
        phone.tap("home_id_share_layout2"); // 新游首发: isNeedActive y, channels "2,4"
        String panel = phone.screen();
        assertTrue(panel.contains("\"新游首发\"") && panel.contains("(2 rows)") && panel.contains("WechatMoments") && panel.contains("SinaWeibo"));
        phone.back();
        Button button = (Button) phone.top().findViewById(R.id.share_task_btn);
        // The share button stays disabled until the page reports a click through the "wazuan"
        // JavaScript interface.
        assertFalse(button.isEnabled());
        phone.js("wazuan", "clickCallBack");
        assertTrue(button.isEnabled());
        phone.tap("base_id_function").tap("SinaWeibo");
        assertTrue(toast(phone, "+8钻"));
        assertEquals(before + 8, me().score);
        phone.back();
        assertTrue(phone.waitUntil(() -> Backend.state().analytics.size() > uploads, 5000));
        // Reads the first record uploaded after the test began and checks that it holds both the
        // browse and the share of ad 13 on channel 4.
        String event = String.valueOf(((java.util.Map<?, ?>) Backend.state().analytics.get(uploads)).get("event"));
        assertTrue(event, event.contains("adbrowsers=[{adId=13") && event.contains("shares=[{adId=13, shareChannel=4}]"));
        // Both lists are emptied once the upload is done, so nothing is sent twice.
        assertTrue(phone.waitUntil(() -> AppCache.pendingList.isEmpty() && AppCache.selectedList.isEmpty(), 5000));
        assertEquals(before + 8 + 2, me().score); // the browse score
    }

    @Test
    public void finishedAdShowsTheBadgeAndEarnsNothingMore() {
        home(new int[] {3, 15, 0}); // 春季特卖 at its maximum share score
        int before = me().score;
        phone.tap("home_id_share_layout1");
        // The panel opened by itself on this first visit, with four channel rows.
        assertTrue(phone.screen().contains("(4 rows)"));
        phone.tap("QZone");
        assertTrue(toast(phone, "分享成功"));
        // The share succeeds but the score is unchanged, because the seeded data already counts as
        // finished.
        assertEquals(before, me().score);
        assertTrue(phone.screen().contains("[share_task_finished] ImageView"));
        // The panel opens by itself on the first three visits only.
        for (int i = 0; i < 2; i++) {
            phone.back().tap("home_id_share_layout3");
            assertNotNull(phone.dialog());
            phone.back();
        }
        // The visit count spans ads: the visit to layout1 plus two to layout3 make three, so this
        // fourth visit shows no panel.
        phone.back().tap("home_id_share_layout3");
        assertNull(phone.dialog());
    }
}
