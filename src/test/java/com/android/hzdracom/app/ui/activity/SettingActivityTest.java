/*
 * Robolectric tests check the settings screen. The first waits until the server's page URLs are
 * cached in AppPrefs, then taps each row and checks the screen or the web page it opens, reading
 * the last loaded WebView URL through page. The second creates a downloaded APK file and its
 * record in the "agnetty_download" preferences, checks that cancelling the clear dialog keeps
 * them, and checks that confirming removes the file, its folder and the records.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;

import backend.Backend;
import host.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: the settings hub, its rows, the cached page URLs and clearing the downloaded APKs. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Robolectric's WebView shadow reports the last URL passed to the top activity's web view, so
     * this works without real page loading.
     */
    static String page(Phone phone) {
        return shadowOf((WebView) phone.top().findViewById(R.id.web_id_webview)).getLastLoadedUrl();
    }

    @Test
    public void rowsOpenTheirScreensAndPagesWithTheServersUrls() {
        Phone phone = Phone.loggedIn();
        phone.start("SettingActivity");
        // The business URL is the value waited for; once it is set, the announce and help URLs are
        // expected to be cached too.
        assertTrue(phone.waitUntil(() -> AppPrefs.getBussyUrl(phone.app) != null, 5000));
        String base = "http://wap.appserver.example/page/";
        assertEquals(base + "announce.html", AppPrefs.getAnnounceUrl(phone.app));
        assertEquals(base + "help.html", AppPrefs.getHelpUrl(phone.app));
        phone.tap("setting_id_merchants_announce");
        assertEquals(base + "business.html", page(phone));
        // The announce and custom pages sit under the about screen, so two backs are needed before
        // the function row can be tapped.
        phone.back().tap("setting_id_about").tap("setting_id_announce");
        assertEquals(base + "announce.html", page(phone));
        phone.back().tap("setting_id_custom");
        assertEquals(base + "custom.html", page(phone));
        phone.back().back().tap("setting_id_function");
        assertTrue(phone.top() instanceof SettingFunctionActivity);
        phone.back().tap("setting_id_feedback");
        assertTrue(phone.top() instanceof FeedbackActivity);
        phone.back().waitMs(500);
        phone.tap("setting_id_my_horder");
        // The team-member screen gets the team size as its "num" extra; the -1 default would fail
        // the check if the extra were missing.
        assertEquals(Backend.state().users.get(AppCache.currentUser.userId).team.size(), phone.top().getIntent().getIntExtra("num", -1));
        phone.back().tap("setting_id_userinfo");
        assertTrue(phone.top() instanceof UserActivity);
    }

    @Test
    public void clearCacheDeletesTheDownloadedApksAndTheirRecords() {
        Phone phone = Phone.loggedIn();
        // The APK path is built with the download library's own storage helper, and the record
        // maps a download URL to that path, as the clear handler expects.
        File apk = new File(StorageUtil.createFilePath(phone.app, "old.apk"));
        phone.app.getSharedPreferences("agnetty_download", Context.MODE_PRIVATE).edit().putString("http://x/old.apk", apk.getPath()).commit();
        try {
            // createNewFile must return true, proving the file did not exist before, so its later
            // absence is caused by the clear.
            assertTrue(apk.createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        phone.start("SettingActivity").tap("setting_id_clear").tap("clear_apk_id_cancel");
        assertTrue(apk.exists());
        phone.tap("setting_id_clear").tap("clear_apk_id_ok");
        // the handler deletes the files, then the records, on a worker thread
        assertTrue(phone.waitUntil(() -> phone.app.getSharedPreferences("agnetty_download", Context.MODE_PRIVATE).getAll().isEmpty(), 3000));
        assertFalse(apk.exists());
        // Clearing also removes the folder that held the APK, not just the file.
        assertFalse(apk.getParentFile().exists());
    }
}
