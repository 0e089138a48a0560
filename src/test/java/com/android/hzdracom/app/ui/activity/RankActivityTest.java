package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;

import com.android.hzdracom.app.R;

import backend.Backend;
import backend.State;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the rankings (header, wealth and score pages with week/month/total tabs) and the brag share. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /** Rows of the list on screen, less its header and footer. */
    private static int rows(Phone phone) {
        android.view.View v = phone.view("rank_list_id_name", 0);
        while (!(v instanceof AdapterView)) {
            v = (android.view.View) v.getParent();
        }
        return ((AdapterView<?>) v).getCount() - 2;
    }

    @Test
    public void headerTabsPagesAndBrag() throws Exception {
        Backend.reset();
        Phone phone = Phone.loggedIn().start("RankActivity");
        State.User me = me();
        assertTrue(phone.waitUntil(() -> phone.text("rank_user_id_username").equals(me.nickName), 5000));
        assertEquals(me.score + "钻", phone.text("rank_user_id_scores"));
        // Wealth, this week: the team profit of the last 7 days puts me (the seeded members' profits) first.
        assertTrue(phone.waitUntil(() -> phone.text("rank_list_id_name").equals(me.nickName), 5000));
        assertEquals("1", phone.text("rank_id_text2"));
        int users = Backend.state().users.size();
        assertEquals(Math.min(users, 10), rows(phone));

        // Score (balance), this week: the richest seeded user leads.
        phone.tap("rank_id_layout3");
        assertTrue(phone.waitUntil(() -> phone.text("rank_list_id_name").equals(richest().nickName), 5000));
        assertEquals(R.drawable.rank_type_button_normal, background(phone, "rank_fragment_id_month"));
        phone.tap("rank_fragment_id_month");
        assertEquals(R.drawable.rank_type_button_press, background(phone, "rank_fragment_id_month"));
        assertEquals(R.drawable.rank_type_button_normal, background(phone, "rank_fragment_id_week"));
        assertTrue(phone.waitUntil(() -> phone.text("rank_list_id_name").equals(richest().nickName), 5000));

        phone.newToasts();
        phone.tap("base_frag_id_share").item("select_dialog_listview", 1);
        assertEquals("[分享成功]", phone.newToasts().toString());

        // The header's query, when it ends last, leaves no progress bar turning.
        me.nickName = "新名字";
        java.lang.reflect.Method query = RankActivity.class.getDeclaredMethod("queryRankIndex");
        query.setAccessible(true);
        query.invoke(phone.top());
        assertTrue(phone.waitUntil(() -> phone.text("rank_user_id_username").equals("新名字"), 5000));
        assertEquals(android.view.View.GONE, phone.top().findViewById(R.id.base_frag_id_progress).getVisibility());
    }

    private static int background(Phone phone, String id) {
        return shadowOf(phone.view(id, 0).getBackground()).getCreatedFromResId();
    }

    private static State.User richest() {
        State.User top = null;
        for (State.User u : Backend.state().users.values()) {
            if (top == null || u.score > top.score) {
                top = u;
            }
        }
        return top;
    }
}
