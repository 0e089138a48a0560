/*
 * Checks the "me" tab: it shows the balance and member count from the backend user, stars that
 * follow the team size in half steps, and a notice that can be closed. It also checks that the
 * grid, the settings entry and the prop strip each open their screen. The team and notice of the
 * shared backend user are changed for a while and always restored in finally.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.hzdracom.app.R;

import backend.Backend;
import backend.State;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the "me" page (tab 4). */
@RunWith(RobolectricTestRunner.class)
public class HordeActivityTest {

    /** Logged in, through the what's-new pages, on the "me" tab with its summary loaded. */
    static Phone mePage() {
        // The summary loads asynchronously, so the wait ends once the member count has text.
        Phone phone = Phone.main().tap("部落");
        assertTrue(phone.waitUntil(() -> phone.text("horder_people").length() > 0, 5000));
        return phone;
    }

    /**
     * The drawable resource the star's background was made from, which tells full, half and empty
     * apart.
     */
    private static int star(Phone phone, int i) {
        return shadowOf(phone.view("horder_level" + i, 0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsBalanceMembersHalfStarsAndAClosableNotice() {
        Backend.reset(); // a new user with the 3 seeded members
        Phone phone = mePage();
        State.User me = me();
        assertEquals(String.valueOf(me.score), phone.text("horde_user_profit"));
        assertEquals("部落人数：" + me.team.size() + "人", phone.text("horder_people"));
        // 3 members are 1.5 stars: one full, one half, the rest empty.
        assertEquals(3, me.team.size());
        assertEquals(R.drawable.horder_level_full, star(phone, 0));
        assertEquals(R.drawable.horder_level_half, star(phone, 1));
        // An empty star has no background at all.
        assertEquals(null, phone.view("horder_level2", 0).getBackground());
        // Without a notice the notice text is not shown.
        assertTrue(phone.find("horder_notice_txt", false).isEmpty());

        // 1 member is half a star: the first star is half.
        java.util.Map<String, String> team = new java.util.LinkedHashMap<String, String>(me.team);
        me.team.keySet().retainAll(java.util.Collections.singleton(team.keySet().iterator().next()));
        try {
            // Leaving and entering the tab reloads the summary with the smaller team.
            phone.tap("首页").tap("部落");
            assertTrue(phone.waitUntil(() -> phone.text("horder_people").equals("部落人数：1人"), 5000));
            assertEquals(R.drawable.horder_level_half, star(phone, 0));
        } finally {
            me.team.putAll(team);
        }

        // The old notice is kept so the shared user is restored after the check.
        String old = me.notice;
        me.notice = "今晚八点集合";
        try {
            phone.tap("首页").tap("部落");
            assertTrue(phone.waitUntil(() -> phone.text("horder_notice_txt").equals("今晚八点集合"), 5000));
            phone.tap("horder_notice_cls");
            // Closing the notice hides its whole layout.
            assertEquals(View.GONE, phone.focused().findViewById(R.id.horder_notice_layout).getVisibility());
        } finally {
            me.notice = old;
        }
    }

    @Test
    public void gridSettingsAndPropStripOpenTheirScreens() {
        Phone phone = mePage();
        phone.tap("me_setting");
        assertEquals(SettingActivity.class, phone.top().getClass());
        phone.back().tap("horde_user_prop");
        assertEquals(MyPropNowActivity.class, phone.top().getClass());
        phone.back();
        // Item 5 (RcmdTaskActivity) is J15's screen.
        Class<?>[] screens = {UserActivity.class, NewTaskRecordActivity.class, RankActivity.class, GamesActivity.class,
                NewTaskActivity.class};
        // Grid positions 0 to 4 each open their screen, and back returns to the tab before the
        // next one.
        for (int i = 0; i < screens.length; i++) {
            phone.item("horde_gridview", i);
            assertEquals(screens[i], phone.top().getClass());
            phone.back();
        }
    }
}
