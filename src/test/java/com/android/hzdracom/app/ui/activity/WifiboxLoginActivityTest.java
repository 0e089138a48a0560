/*
 * Tests the wifi-box portal. On the portal wifi, tapping a seat in WifiboxLoginActivity logs in
 * and opens WifiBoxAppActivity, whose tabs list apps with download, install or open buttons.
 * Installs appear as package-archive intents in systemIntents, which installer reads back as type
 * and file name. The app screen stays while the phone is on the same MAC and IP and closes when it
 * moves to another network. A seat held by another user is refused with a toast.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import backend.Backend;

import host.Phone;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiboxLoginActivityTest {

    /**
     * Joins a wifi network with this MAC and IP address. The same pair is used again later to stay
     * on it.
     */
    private static Phone onThePortalWifi() {
        return Phone.loggedIn().wifi("00:1a:2b:3c:4d:5e", "203.0.113.8");
    }

    /**
     * Reads intent i as its MIME type followed by the last path segment of its data, such as
     * application/vnd.android.package-archive run.apk.
     */
    private static String installer(Phone phone, int i) {
        Intent intent = phone.systemIntents.get(i);
        return intent.getType() + " " + intent.getData().getLastPathSegment();
    }

    @Test
    public void aSeatLogsInToThePortalWhoseRecommendTabInstallsAllAndTheScreenClosesOffItsWifi() {
        Phone phone = onThePortalWifi();
        // The index picks which seat image is tapped, and each test uses a different seat.
        phone.start("WifiboxLoginActivity").tap("wifibox_user_image", 2);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("极速跑酷"), 5000));
        String screen = phone.screen();
        assertTrue(screen, phone.top() instanceof WifiBoxAppActivity && screen.contains("\"推荐\"") && screen.contains("\"工具\"")
                && screen.contains("[all_down] \"一键安装\"") && screen.contains("\"糖果消消\" [box_id_desc] \"消除类小游戏\""));
        phone.tap("all_down");
        // One-key install fires one installer intent per listed app, two here. The set comparison
        // ignores the order in which they arrive.
        assertTrue(phone.waitUntil(() -> phone.systemIntents.size() == 2, 5000));
        assertEquals(new HashSet<String>(Arrays.asList("application/vnd.android.package-archive candy.apk", "application/vnd.android.package-archive run.apk")),
                new HashSet<String>(Arrays.asList(installer(phone, 0), installer(phone, 1))));
        // No row is left showing 下载 after the install-all.
        assertFalse(phone.screen().contains("\"下载\""));
        // Reconnecting to the same MAC and IP keeps the screen, while a different pair closes it.
        phone.wifi("00:1a:2b:3c:4d:5e", "203.0.113.8");
        assertTrue(phone.top() instanceof WifiBoxAppActivity);
        phone.wifi("11:22:33:44:55:66", "192.168.1.1");
        assertFalse(phone.top() instanceof WifiBoxAppActivity);
    }

    @Test
    public void eachRowDownloadsInstallsOrOpensItsApp() {
        Phone phone = onThePortalWifi();
        // A package with a launcher activity is added to the shadow package manager, so the torch
        // row shows 打开 and tapping it launches that activity.
        PackageInfo torch = new PackageInfo();
        torch.packageName = "com.example.torch";
        torch.applicationInfo = new ApplicationInfo();
        torch.applicationInfo.packageName = torch.packageName;
        shadowOf(phone.app.getPackageManager()).installPackage(torch);
        ComponentName main = new ComponentName(torch.packageName, "com.example.torch.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(phone.app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(phone.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        phone.start("WifiboxLoginActivity").tap("wifibox_user_image", 4);
        assertTrue(phone.waitUntil(() -> phone.screen().contains("极速跑酷"), 5000));
        // The first tap on row 1 sends the installer for run.apk, after which the row reads 安装
        // with a count of 8千. A second tap sends a second installer intent for the same file.
        phone.tap("box_app_id_state", 1);
        assertTrue(phone.waitUntil(() -> phone.systemIntents.size() == 1, 5000));
        assertEquals("application/vnd.android.package-archive run.apk", installer(phone, 0));
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"极速跑酷\" [box_id_desc] \"跑酷游戏\" [box_app_id_count] \"8千\" [box_app_id_state] \"安装\""), 5000));
        phone.tap("box_app_id_state", 1);
        assertTrue(phone.waitUntil(() -> phone.systemIntents.size() == 2, 5000));
        assertEquals("application/vnd.android.package-archive run.apk", installer(phone, 1));
        phone.tap("工具");
        assertTrue(phone.screen().contains("\"手电筒\" [box_id_desc] \"手电筒\" [box_app_id_count] \"3万\" [box_app_id_state] \"打开\""));
        phone.tap("box_app_id_state");
        // The third system intent must launch the installed app's main activity.
        assertEquals(main, phone.systemIntents.get(2).getComponent());
    }

    @Test
    public void aSeatAnotherUserHoldsFailsWithCode101() {
        Phone phone = onThePortalWifi();
        phone.start("WifiboxLoginActivity").tap("wifibox_user_image", 6);
        assertTrue(phone.waitUntil(() -> phone.top() instanceof WifiBoxAppActivity, 5000));
        // Every seat is given to another user in the backend, so logging in again to the same seat
        // fails.
        Backend.state().seats.replaceAll((seat, user) -> "another user");
        // Called once to drain toasts already shown, so the wait below matches only a toast from
        // the second tap.
        phone.newToasts();
        phone.start("WifiboxLoginActivity").tap("wifibox_user_image", 6);
        assertTrue(phone.waitUntil(() -> phone.newToasts().contains("WiFi盒子登录失败"), 5000));
        // After the refusal the login screen stays on top.
        assertTrue(phone.top() instanceof WifiboxLoginActivity);
    }
}
