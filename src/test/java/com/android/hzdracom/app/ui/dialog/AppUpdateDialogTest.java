/*
 * Tests the update offer by editing the update entry seeded in the backend. Each test sets
 * version, and type for the mandatory case, then restores them in finally so later tests see the
 * usual offer. A newer version requested from Settings shows AppUpdateDialog. Its update button
 * downloads the APK in a DownloadDialog to the app's file path and sends the installer intent, and
 * a second request installs the file already there at once. An equal version gives the newest
 * toast. Type 3 shows the offer on MainActivity without a cancel button, and back there closes the
 * app.
 */
package com.android.hzdracom.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.MainActivity;

import backend.Backend;
import host.Phone;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27: the update offer (from Settings and from MainActivity), the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    @SuppressWarnings("unchecked")
    static Map<String, Object> offer() {
        // This is the live map from the backend seed, so puts here change what later requests
        // serve until they are undone.
        return (Map<String, Object>) Backend.state().seed.get("update");
    }

    @Test
    public void settingsRowDownloadsTheApkThenInstallsItAtOnce() {
        Phone phone = Phone.loggedIn();
        // put returns the previous value, which is kept so finally can restore it.
        Object version = offer().put("version", "1.1");
        try {
        File apk = new File(StorageUtil.getFilePath(phone.app, "wazuan-1.1.apk"));
        phone.start("SettingActivity").tap("setting_id_update");
        assertTrue(phone.waitUntil(() -> phone.dialog() instanceof AppUpdateDialog, 5000));
        assertEquals("1. 新增红包 2. 修复已知问题", phone.text("app_update_id_desc").replace('\n', ' ').trim());
        phone.tap("app_update_id_update");
        // The download dialog is taken as the latest dialog the shadow has seen, since it follows
        // the update dialog.
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(phone.waitUntil(() -> !phone.systemIntents.isEmpty(), 5000));
        // Once the installer intent appears, the progress bar and its label both read 100 and the
        // file holds all 4096 bytes.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.app_download_id_progressbar)).getProgress());
        assertEquals(phone.app.getString(R.string.app_download_progress, 100), ((TextView) download.findViewById(R.id.app_download_id_progress)).getText().toString());
        Intent install = phone.systemIntents.get(0);
        assertEquals("application/vnd.android.package-archive " + apk.getPath(), install.getType() + " " + install.getData().getPath());
        assertEquals(4096, apk.length());
        assertFalse(download.isShowing());
        // With the APK already downloaded, the second update tap sends the install intent at once
        // and leaves no dialog.
        phone.tap("setting_id_update");
        assertTrue(phone.waitUntil(() -> phone.dialog() instanceof AppUpdateDialog, 5000));
        phone.tap("app_update_id_update");
        assertEquals(2, phone.systemIntents.size());
        assertNull(phone.dialog());
        } finally {
            offer().put("version", version);
        }
    }

    @Test
    public void noNewerVersionGetsTheNewestToast() {
        Phone phone = Phone.loggedIn();
        Object version = offer().put("version", "1.0");
        try {
            phone.start("SettingActivity").tap("setting_id_update");
            assertTrue(phone.waitUntil(() -> phone.app.getString(R.string.setting_update_newest).equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertNull(phone.dialog());
        } finally {
            offer().put("version", version);
        }
    }

    @Test
    public void mandatoryUpdateShowsOnMainAndBackClosesTheApp() {
        Phone phone = Phone.loggedIn();
        Object version = offer().put("version", "1.1");
        // Type 3 makes the offer mandatory here, and finally sets it back to 1.
        offer().put("type", 3);
        try {
            phone.start("MainActivity");
            assertTrue(phone.waitUntil(() -> phone.dialog() instanceof AppUpdateDialog, 5000));
            assertTrue(phone.find("app_update_id_cancel", false).isEmpty());
            phone.back();
            // Back on a mandatory offer finishes MainActivity, so no entry in the activity stack
            // holds it.
            assertFalse(phone.stack.stream().anyMatch(c -> c.get() instanceof MainActivity));
        } finally {
            offer().put("type", 1);
            offer().put("version", version);
        }
    }
}
