/*
 * Unit tests of TaskUtil under Robolectric. createQrCode is checked pixel by pixel and decoded
 * with zxing, md5Signature is compared with fixed hashes, and sanitizeFileName is tried on a URL
 * and on a bare name. The two diamond formatters are checked at several level bounds, and
 * getAppStatus is run on tasks built by task against packages and files the test sets up.
 */
package com.android.hzdracom.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskUtilTest {

    @Test
    public void qrCodeBitmapHasDarkAndLightModulesThatDecodeToTheMessage() throws Exception {
        Bitmap bitmap = TaskUtil.createQrCode("http://wap.app.example/r?u=20001", 200);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // getPixels copies the whole 200×200 image row by row, with stride 200, into the array.
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        int dark = 0;
        for (int p : pixels) {
            // Every pixel must be opaque black or opaque white, and the dark count must be neither
            // zero nor every pixel.
            if (p == 0xff000000) dark++;
            else assertEquals(0xffffffff, p);
        }
        assertTrue(dark > 0 && dark < pixels.length);
        // Decoding the same pixels with zxing's reader shows that the modules form a valid code
        // for the message.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(200, 200, pixels)))).getText();
        assertEquals("http://wap.app.example/r?u=20001", text);
    }

    @Test
    public void md5SignatureHashesEntriesInInsertionOrder() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a", "1");
        params.put("b", null);
        // LinkedHashMap keeps a before b, so the expected hash depends on that order. A null value
        // and a null map each have a fixed expected hash, and the third map checks non-ASCII keys
        // and values.
        assertEquals("d6324aaccdd688b31a387413f54ded61", TaskUtil.md5Signature(params));
        assertEquals("37886bda3e11978b4afcd96f8df371ea", TaskUtil.md5Signature(null));
        Map<String, String> utf8 = new LinkedHashMap<String, String>();
        utf8.put("名", "钻");
        assertEquals("4876847e39795249b8c87b1cba756d33", TaskUtil.md5Signature(utf8));
    }

    @Test
    public void sanitizeFileNameKeepsTheLastSegmentWithoutQuery() {
        // Only the part after the last slash is kept and the query after ? is dropped. Each of :,
        // * and | becomes an underscore.
        assertEquals("a_b_c.apk", TaskUtil.sanitizeFileName("http://x.example/dl/a:b*c.apk?v=2"));
        assertEquals("a_b.apk", TaskUtil.sanitizeFileName("a|b.apk"));
    }

    @Test
    public void diamondsAreFormattedByLevelBounds() {
        // 25000 stays plain at level 4 but becomes 3万 at level 5, rounded up from 2.5. 24999 at
        // level 7 rounds down to 2万, and 15000000 gives 2千万. For these values formatDiamondsAlt
        // switches one level later: 25000 stays plain at level 5 and becomes 3万 at level 6, and
        // 14999999 rounds down to 1千万.
        assertEquals("25000钻", TaskUtil.formatDiamonds(25000, 4));
        assertEquals("3万钻", TaskUtil.formatDiamonds(25000, 5));
        assertEquals("2万钻", TaskUtil.formatDiamonds(24999, 7));
        assertEquals("2千万钻", TaskUtil.formatDiamonds(15000000, 8));
        assertEquals("25000钻", TaskUtil.formatDiamondsAlt(25000, 5));
        assertEquals("3万钻", TaskUtil.formatDiamondsAlt(25000, 6));
        assertEquals("1千万钻", TaskUtil.formatDiamondsAlt(14999999, 8));
    }

    /**
     * Builds a three-step task (install, register, sign in) at the given step. Its download URL
     * ends in the package name plus .apk and a query, so the APK created below matches the
     * com.example.file task.
     */
    private static AppInfo task(String pkg, int step) {
        AppInfo app = new AppInfo();
        app.packageName = pkg;
        app.steps = "安装,注册,签到";
        app.type = "1,2,3";
        app.step = step;
        app.appUrl = "http://x.example/dl/" + pkg + ".apk?v=1";
        return app;
    }

    @Test
    public void appStatusFollowsTheStepTypeAndWhatIsOnTheDevice() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // com.example.installed is known to the package manager, com.example.file has only an APK
        // file in storage, and com.example.none has neither.
        shadowOf(ctx.getPackageManager()).installPackage(installed);
        File apk = new File(StorageUtil.createFilePath(ctx, "com.example.file.apk"));
        apk.createNewFile();

        AppInfo box = task("com.example.none", 0);
        // With appCh set to wifibox, a task that is not installed and has no file still reports
        // install rather than download.
        box.appCh = "wifibox";
        assertEquals(AppStatus.APP_STATUS_INSTALL_INSTALL, TaskUtil.getAppStatus(ctx, box, false));
        assertEquals(AppStatus.APP_STATUS_INSTALL_DOWNLOAD, TaskUtil.getAppStatus(ctx, task("com.example.none", 0), false));
        assertEquals(AppStatus.APP_STATUS_INSTALL_INSTALL, TaskUtil.getAppStatus(ctx, task("com.example.file", 0), false));
        // Step 1 gives register-register when installed and register-download when nothing is on
        // the device. A file alone gives an install state. At step 3, passing true as the last
        // argument turns finish-download into finish-open.
        assertEquals(AppStatus.APP_STATUS_REGISTER_REGISTER, TaskUtil.getAppStatus(ctx, task("com.example.installed", 1), false));
        assertEquals(AppStatus.APP_STATUS_REGISTER_DOWNLOAD, TaskUtil.getAppStatus(ctx, task("com.example.none", 1), false));
        assertEquals(AppStatus.APP_STATUS_SIGN_INSTALL, TaskUtil.getAppStatus(ctx, task("com.example.file", 2), false));
        assertEquals(AppStatus.APP_STATUS_FINISH_DOWNLOAD, TaskUtil.getAppStatus(ctx, task("com.example.none", 3), false));
        assertEquals(AppStatus.APP_STATUS_FINISH_OPEN, TaskUtil.getAppStatus(ctx, task("com.example.none", 3), true));
        // A fresh task whose app is already installed without a saved record counts as finished.
        AppInfo done = task("com.example.installed", 0);
        assertEquals(AppStatus.APP_STATUS_FINISH_OPEN, TaskUtil.getAppStatus(ctx, done, false));
        // getAppStatus records the finished step in presetStep, which is 3 for these three steps.
        assertEquals(3, done.presetStep);
    }
}
