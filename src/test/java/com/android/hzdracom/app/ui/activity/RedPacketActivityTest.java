/*
 * Robolectric tests cover the red-packet screens: sending, claiming with a key, the user's own
 * packets and the rank. They read and seed the backend's State directly, locking it whenever they
 * poll maps that the app's requests may also change. awaitOwnPacket is the shared barrier: it
 * waits until the backend holds a packet owned by the user and the activity's dataLoaded flag is
 * set, and only then may send or claim be tapped. The rank test resets the backend so the ranking
 * comes from the initial data.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;

import backend.Backend;
import backend.State;
import host.Phone;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: red packets: send, receive with a key, my red packets, the rank. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketActivityTest {

    /**
     * Polls under the state's monitor because the packets map may be changing while the app's
     * requests run; the second wait then makes sure the activity itself has taken in the loaded
     * info.
     */
    static void awaitOwnPacket(Phone phone, State st, String userId) {
        assertTrue(phone.waitUntil(() -> {
            synchronized (st) {
                return st.packets.values().stream().anyMatch(q -> q.owner.equals(userId));
            }
        }, 5000));
        assertTrue(phone.waitUntil(() -> ((RedPacketActivity) phone.top()).dataLoaded, 5000));
    }

    @Test
    public void sendIsRefusedUntilTheInfoHasLoaded() {
        Phone phone = Phone.loggedIn();
        State st = Backend.state();
        // Starting and tapping inside this block holds the state's monitor, so any backend work
        // that locks the same state waits until both assertions have run. The send tap therefore
        // always comes before the info arrives.
        synchronized (st) {
            phone.start("RedPacketActivity").tap("send_redPacket");
            assertEquals(Collections.singletonList("数据加载失败"), phone.newToasts());
            assertEquals(null, phone.dialog());
        }
        awaitOwnPacket(phone, st, AppCache.currentUser.userId);
        // Once loaded, the first item of the send dialog's list goes through and ends in the
        // success toast.
        phone.tap("send_redPacket").item("select_dialog_listview", 0);
        assertEquals(Collections.singletonList(phone.app.getString(R.string.rcmd_task_success)), phone.newToasts());
    }

    @Test
    public void claimOnceAndSeeMyPackets() {
        Phone phone = Phone.loggedIn();
        State st = Backend.state();
        State.User me = st.users.get(AppCache.currentUser.userId);
        // Seeded packet: 30 in total across 2 claims, so each claim is worth 30 / 2 = 15, which
        // matches the toast and the +15 checked below.
        State.Packet p = new State.Packet();
        p.key = "TEST01";
        p.owner = "10002";
        p.allValue = 30;
        p.count = 2;
        st.packets.put(p.key, p);
        phone.start("RedPacketActivity");
        awaitOwnPacket(phone, st, me.id);
        // The first wrong key yields the local password-error string, while the later unknown
        // six-letter key gets the server's own text.
        phone.tap("receive_redPacket").type("password", "12345").tap("open_red_packet");
        assertEquals(Collections.singletonList(phone.app.getString(R.string.red_packet_password_error)), phone.newToasts());
        // Both the backend score and the cached score in AppPrefs are taken after the failed
        // attempt, so only the claim below changes them.
        int score = me.score, cached = AppPrefs.getToolUsescore(phone.app);
        // Each pair is a key and the toast it must produce: an unknown key, the seeded key in
        // lower case (it still matches "TEST01"), and then the same key again, which is refused.
        for (String[] key : new String[][] {{"ZZZZZZ", "口令错误"}, {"test01", "恭喜获得15钻"}, {"test01", "你已经领取过这个红包"}}) {
            phone.type("password", key[0]).tap("open_red_packet");
            assertTrue(UserActivityTest.toast(phone, key[1]));
        }
        // The packet pays out exactly once, to both the backend and the local cache.
        assertEquals(score + 15, me.score);
        assertEquals(cached + 15, AppPrefs.getToolUsescore(phone.app));

        phone.back().tap("me_redPacket");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("小红"), 5000));
        // The counter text is built from the same resource format, using how many packets the
        // backend records as received.
        assertEquals(phone.app.getString(R.string.receive_red_number, me.received.size()), phone.text("red_number"));
        phone.tap("red_mode").tap("my_send_money");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("已领取0个") && phone.screen().contains("50钻"), 5000));
        phone.tap("red_mode").tap("my_receive_money");
        // The list reports two rows more than the received packets.
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[red_receive_list] XListView (" + (me.received.size() + 2) + " rows)"), 5000));
    }

    @Test
    public void rankShowsTopThreeOfEachListAndWhetherTheUserIsOnIt() {
        // Resets first so the ranking reflects only the initial backend data and not packets from
        // other tests.
        Backend.reset();
        Phone phone = Phone.loggedIn();
        phone.start("RedRankActivity");
        assertTrue(phone.waitUntil(() -> phone.text("title_name").length() > 0, 5000));
        assertTrue(phone.screen().contains("[red_rich_rank] \"土豪榜\" (checked)"));
        assertEquals("大鹏 40钻 阿明 5钻", phone.text("one_nick_name") + " " + phone.text("one_red_number") + " "
                + phone.text("two_nick_name") + " " + phone.text("two_red_number"));
        // The user is not among the top three, so the title shows the not-on-the-list message.
        assertEquals("亲，您暂未进入榜单，还需努力哦！", phone.text("title_name"));
        assertTrue(phone.screen().contains("[0] [rank_number] \"4\" [rank_icon] ImageView [nick_name] \"老王\""));
        // Switching tabs reloads the three places; the wait keys on the new first name.
        phone.tap("red_good_rank");
        assertTrue(phone.waitUntil(() -> phone.text("one_nick_name").equals("阿明"), 5000));
        assertEquals("阿花 20钻 小红 5钻", phone.text("two_nick_name") + " " + phone.text("two_red_number") + " "
                + phone.text("three_nick_name") + " " + phone.text("three_red_number"));
    }
}
