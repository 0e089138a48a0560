/*
 * Robolectric tests cover the app's start path. A normal boot shows the splash for at least 3 s,
 * logs in, saves the user, and leads through the feature pages to the home tab showing the backend
 * score. A blank device serial gives the login-failure dialog, whose retry gives a fresh dialog
 * and whose cancel closes the app. No network gives the network dialog, and a user removed from
 * the backend gets a new account with the old messages cleared.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.LoginFailureDialog;
import com.android.hzdracom.app.ui.dialog.NetAvailableDialog;

import backend.Backend;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLogsInThenFeaturePagesLeadToTheMainTabs() {
        Phone phone = Phone.boot().launch();
        assertTrue(phone.top() instanceof SplashActivity);
        // Measured on the clock Robolectric drives, so the 3 s check does not depend on real time.
        long shown = SystemClock.uptimeMillis();
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity, 10000));
        assertTrue("the splash stays 3 s", SystemClock.uptimeMillis() - shown >= 3000);
        String userId = AppCache.currentUser.userId;
        // The logged-in user is also saved in the local database.
        assertEquals(userId, new UserDao(phone.app).queryUser().userId);
        phone.back();
        assertTrue("back is swallowed", phone.top() instanceof FeatureActivity);
        phone.swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true);
        phone.tap("feature_id_start");
        assertTrue(phone.top() instanceof MainActivity);
        // focused returns the tab activity inside MainActivity; it must be the home tab.
        assertEquals(HomeActivity.class, phone.focused().getClass());
        assertTrue(phone.waitUntil(() -> ((HomeActivity) phone.focused()).indexLoaded, 10000));
        assertTrue(phone.screen().contains("[home_id_my_score] \"" + Backend.state().users.get(userId).score + "\""));
    }

    @Test
    public void aDeviceWithoutSerialGetsNoKeyAndTheFailureDialogRetriesOrCloses() {
        // The real value is saved and restored in finally, so later tests still see a serial even
        // if an assertion fails.
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        try {
            Phone phone = Phone.boot().launch();
            assertTrue(phone.waitUntil(() -> phone.dialog() instanceof LoginFailureDialog, 5000));
            LoginFailureDialog first = (LoginFailureDialog) phone.dialog();
            phone.tap("login_failure_id_retry");
            // Retrying without a serial fails again and shows a new dialog object, not the same
            // one.
            assertTrue("still no key: a new dialog", phone.dialog() instanceof LoginFailureDialog && phone.dialog() != first);
            phone.tap("login_failure_id_cancel");
            // Cancel closes every activity and leaves no current user.
            assertNull(phone.top());
            assertNull(AppCache.currentUser);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }
    }

    @Test
    public void withoutNetworkTheNetworkDialogShowsAndClosesTheApp() {
        Phone phone = Phone.boot();
        // The network is removed before launch, so the very first check sees none.
        shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phone.launch();
        assertTrue(phone.waitUntil(() -> phone.dialog() instanceof NetAvailableDialog, 10000));
        phone.tap("net_avaiable_id_ok");
        assertNull(phone.top());
    }

    @Test
    public void anAccountTheServerLostGetsCode113TheDataIsClearedAndLoginIsRetried() {
        Phone phone = Phone.boot().launch();
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity, 10000));
        String lost = AppCache.currentUser.userId;
        // Stores an unread message under the first account, so the later zero proves the local
        // data was cleared.
        phone.push("公告", "旧账号的消息");
        assertEquals(1, new MessageDao(phone.app).countUnreadMessages());
        // Deleting the account on the backend makes the next launch's login fail for it, so the
        // app must register a new user.
        Backend.state().users.remove(lost);
        phone.launch();
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity && AppCache.currentUser != null, 10000));
        assertNotEquals(lost, AppCache.currentUser.userId);
        assertTrue(Backend.state().users.containsKey(AppCache.currentUser.userId));
        // The message from the lost account is gone after the new login.
        assertEquals(0, new MessageDao(phone.app).countUnreadMessages());
    }
}
