/*
 * Checks two reports AppService makes through the Phone harness and the backend State. The first
 * is the daily list of installed packages, each sent with the CRC32 of its APK. The second is a
 * location fix, which is written to the backend user and to the local user table.
 */
package com.android.hzdracom.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import backend.State;

import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.ui.activity.FeatureActivity;
import com.android.hzdracom.app.ui.activity.MainActivity;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import host.Phone;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    /**
     * Writes CONTENT to a temporary file and registers a package whose sourceDir points at it with
     * the shadow package manager. It returns the CRC32 of the same bytes in lower-case hex without
     * leading zeros, as Long.toHexString prints it, which is the appCrc the report must carry.
     */
    private static String install(Phone phone, String pkg, String content) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        Files.write(apk.toPath(), content.getBytes("UTF-8"));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(phone.app.getPackageManager()).installPackage(info);
        CRC32 crc = new CRC32();
        crc.update(content.getBytes("UTF-8"));
        return Long.toHexString(crc.getValue());
    }

    @Test
    public void installedAppsAreReportedWithTheirCrcOnceADay() throws Exception {
        Phone phone = Phone.boot();
        // The two contents differ, so the two expected CRCs differ too and each one can only match
        // its own package.
        String game = install(phone, "com.example.game", "game apk"), tool = install(phone, "com.example.tool", "tool apk 2");
        phone.launch();
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity, 10000));
        State.User user = Phone.me();
        phone.launch();  // the first start's report goes out before its login: the next start sends it
        // AppPrefs.getAllApp holds the date of the last successful report; it equals today only
        // once this start's report reached the backend.
        assertTrue(phone.waitUntil(() -> TaskUtil.currentDate().equals(AppPrefs.getAllApp(phone.app)), 10000));
        String sent = user.installed.toString();
        // Each record prints its appCrc just before its packageName, so a CRC paired with the
        // wrong package fails this check.
        assertTrue(sent, sent.contains("appCrc=" + game + ", packageName=com.example.game") && sent.contains("appCrc=" + tool + ", packageName=com.example.tool"));
        // The received list is emptied, so anything a third start on the same day sends would show
        // up.
        user.installed.clear();
        phone.launch();
        // A fixed 2 s pause, because the check below looks for the absence of a report and there
        // is no event to wait for.
        phone.waitMs(2000);
        assertTrue(user.installed.isEmpty());
    }

    @Test
    public void aLocationFixIsReportedAndSavedWithTheUser() {
        Phone phone = Phone.loggedIn();
        phone.start("MainActivity");
        assertTrue(phone.top() instanceof MainActivity);
        // Latitude 30.27 and longitude 120.15, then province, city and full address.
        phone.location(30.27, 120.15, "浙江省", "杭州市", "浙江省杭州市西湖区");
        State.User user = Phone.me();
        // the stand-in writes the fields one by one on its own thread: wait for the last of them
        assertTrue(phone.waitUntil(() -> "杭州市".equals(user.city) && "浙江省杭州市西湖区".equals(user.addr), 5000));
        // Doubles are compared with a small tolerance, since the value may pass through text on
        // its way to the backend.
        assertEquals(120.15, user.longitude, 1e-9);
        // The local user table may be written later than the backend, so it is polled separately.
        assertTrue(phone.waitUntil(() -> "浙江省杭州市西湖区".equals(new UserDao(phone.app).queryUser().addr), 5000));
    }
}
