/*
 * Checks the main tab screen. Of its five tabs, the third is hidden and replaced by a + button
 * once the remote config arrives. Tapping each visible tab label puts the matching activity in
 * focus. A link on the home page switches MainActivity's own tab instead of starting a new screen.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void fiveTabsThePlusButtonAndAWazuanLinkSwitchingTheTab() {
        Phone phone = Phone.main();
        assertTrue(phone.focused() instanceof HomeActivity);
        MainActivity main = (MainActivity) phone.top();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getChildCount());
        assertTrue(phone.waitUntil(() -> !phone.find("add_btn", false).isEmpty(), 5000)); // the red-share config has come
        // The hidden tab keeps its slot, so the tab widget still counts five children.
        assertEquals("the + button takes the third tab's place", View.INVISIBLE, tabs.getTabWidget().getChildAt(2).getVisibility());
        assertTrue(phone.view("add_btn", 0).isShown());
        assertNull("no newer version: no update dialog", phone.dialog());
        phone.tap("任务");
        assertEquals(TaskActivity.class, phone.focused().getClass());
        phone.tap("发现");
        assertEquals(TaskBannerActivity.class, phone.focused().getClass());
        phone.tap("部落");
        assertEquals(HordeActivity.class, phone.focused().getClass());
        // The link lives on the home tab, so that tab must be shown before it can be tapped.
        phone.tap("首页");
        phone.tap("home_id_text_more4");
        // assertSame proves no new activity was pushed. Index 1 is the second tab, 任务, counting
        // from 0.
        assertSame(main, phone.top());
        assertEquals(TaskActivity.class, phone.focused().getClass());
        assertEquals(1, tabs.getCurrentTab());
    }
}
