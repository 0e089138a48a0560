package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;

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
        Phone phone = Phone.boot().launch();
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity, 10000));
        phone.swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true);
        phone.tap("feature_id_start").tap("部落");
        assertTrue(phone.waitUntil(() -> text(phone, "horder_people").length() > 0, 5000));
        return phone;
    }

    static String text(Phone phone, String id) {
        return phone.find(id, false).isEmpty() ? "" : ((TextView) phone.view(id, 0)).getText().toString();
    }

    static State.User me() {
        return Backend.state().users.get(AppCache.currentUser.userId);
    }

    private static int star(Phone phone, int i) {
        return shadowOf(phone.view("horder_level" + i, 0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsBalanceMembersHalfStarsAndAClosableNotice() {
        Backend.reset(); // a new user with the 3 seeded members
        Phone phone = mePage();
        State.User me = me();
        assertEquals(String.valueOf(me.score), text(phone, "horde_user_profit"));
        assertEquals("部落人数：" + me.team.size() + "人", text(phone, "horder_people"));
        // 3 members are 1.5 stars: one full, one half, the rest empty.
        assertEquals(3, me.team.size());
        assertEquals(R.drawable.horder_level_full, star(phone, 0));
        assertEquals(R.drawable.horder_level_half, star(phone, 1));
        assertEquals(null, phone.view("horder_level2", 0).getBackground());
        assertTrue(phone.find("horder_notice_txt", false).isEmpty());

        String old = me.notice;
        me.notice = "今晚八点集合";
        try {
            phone.tap("首页").tap("部落");
            assertTrue(phone.waitUntil(() -> text(phone, "horder_notice_txt").equals("今晚八点集合"), 5000));
            phone.tap("horder_notice_cls");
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
        for (int i = 0; i < screens.length; i++) {
            phone.item("horde_gridview", i);
            assertEquals(screens[i], phone.top().getClass());
            phone.back();
        }
    }
}
