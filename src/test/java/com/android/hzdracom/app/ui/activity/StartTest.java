package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.hzdracom.app.pojo.AppCache;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLogsInThenFeaturePagesLeadToTheMainTabs() {
        Phone phone = Phone.boot().launch();
        assertTrue(phone.top() instanceof SplashActivity);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity, 10000));
        assertTrue(AppCache.currentUser != null && AppCache.currentUser.userId != null);
        phone.swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true);
        phone.tap("feature_id_start");
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("home_id_my_score"), 10000));
        assertEquals(HomeActivity.class, phone.focused().getClass());
    }
}
