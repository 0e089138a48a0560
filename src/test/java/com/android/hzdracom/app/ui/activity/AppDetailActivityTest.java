/*
 * Drives the task-app detail screen through the harness: detail opens it from a list row, download
 * waits for the installer intent, phone.install finishes the install, and useApp opens the task
 * app and returns. The status button's text names the next step, and each accepted step adds score
 * to the backend user and shows a toast. me().steps holds the step reached per task id. Each test
 * uses a different seeded row, so the steps of one test do not leak into another.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Backend;
import host.Phone;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: download, install and finish a task app (each test takes another app of the seed). */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    /** The app task list, scrolled to the row of NAME, then its detail. */
    static Phone detail(Phone phone, String name, int row) {
        // The task list loads asynchronously; the wait ends when a seeded app name appears in the
        // dump.
        phone.start("MainActivity").tap("任务");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("天天果园"), 10000));
        // The toasts are drained here, so a caller's newToasts sees only toasts raised on the
        // detail screen.
        phone.item("app_task_id_list", row).tap(name).newToasts();
        assertTrue(phone.top() instanceof AppDetailActivity);
        return phone;
    }

    static String status(Phone phone) {
        return phone.text("app_detail_id_status");
    }

    /**
     * The newest intent the phone sent to the system, such as the installer or the opened task
     * app.
     */
    static Intent last(Phone phone) {
        return phone.systemIntents.get(phone.systemIntents.size() - 1);
    }

    /** Taps the action button: the download ends in the system installer on the APK. */
    static Intent download(Phone phone) {
        // The count is taken before the tap, so an intent sent earlier cannot satisfy the wait.
        int shown = phone.systemIntents.size();
        phone.tap("app_detail_id_status");
        assertTrue(phone.waitUntil(() -> phone.systemIntents.size() > shown, 10000));
        // the list row bound to the same app may start its own install: both reach the installer
        phone.waitMs(1000);
        assertEquals("application/vnd.android.package-archive", last(phone).getType());
        return last(phone);
    }

    /** Taps the action button that opens the task app, uses it a while and comes back. */
    static void useApp(Phone phone, String pkg, String toast) {
        phone.tap("app_detail_id_status");
        // The button must have launched an intent into the task app's own package.
        assertEquals(pkg, last(phone).getComponent().getPackageName());
        // The reward toast only comes after the app has stayed open a while, hence the long
        // timeout.
        assertTrue(phone.waitUntil(() -> phone.newToasts().contains(toast), 30000));
        phone.back();
    }

    @Test
    public void downloadInstallAndRegisterEarnTheirScoresThenSignWaitsItsDays() throws Exception {
        Phone phone = detail(Phone.loggedIn(), "天天果园", 2);
        // Score baseline; each later check adds the rewards seen so far to it.
        int score = me().score;
        assertEquals("安装", status(phone));
        Intent installer = download(phone);
        // The installer is pointed at the downloaded file, which must have the seeded APK's length
        // of 20480 bytes.
        assertEquals(20480, new File(installer.getData().getPath()).length());
        phone.install();
        assertTrue(phone.waitUntil(() -> "注册".equals(status(phone)), 5000));
        // The install step alone pays 10.
        assertEquals(Collections.singletonList("+10钻"), phone.newToasts());
        assertEquals(score + 10, me().score);

        useApp(phone, "com.example.fruit", "+20钻");
        // After register pays 20, the button shows a day count instead of an action, and the total
        // gain is 30.
        assertEquals("3天", status(phone));
        assertEquals(score + 30, me().score);
        // Tapping during the wait only toasts and submits nothing.
        phone.tap("app_detail_id_status");
        assertEquals(Collections.singletonList("3天后签到"), phone.newToasts());
        // Task 301 now stands at step 2.
        assertEquals(Integer.valueOf(2), me().steps.get("301"));
    }

    @Test
    public void signStepOpensTheAppOnceItsDaysHavePassed() throws Exception {
        Phone phone = Phone.loggedIn();
        Map<String, Object> installed = new HashMap<String, Object>();
        installed.put("taskId", "304");
        installed.put("type", 4);
        // The insert time is two days in the past in the server's date format, so part of the sign
        // wait has already passed.
        installed.put("insertTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        // The backend serves requests on another thread, so its state is changed under the same
        // lock.
        synchronized (Backend.state()) {
            me().steps.put("304", 1);
            // Added at the front, so it is the newest record of the user.
            me().records.add(0, installed);
        }
        detail(phone, "天气通", 5);
        int score = me().score;
        download(phone);
        phone.install();
        // The remaining days are counted from the back-dated record rather than from the new
        // install.
        assertEquals("2天", status(phone));
        useApp(phone, "com.example.weather", "+16钻");
        // Once the sign step pays, the button only opens the app.
        assertEquals("打开", status(phone));
        assertEquals(score + 16, me().score);
    }

    @Test
    public void aFailedInstallCommitIsSentAgainFromTheInstallButton() throws Exception {
        Phone phone = detail(Phone.loggedIn(), "随手记账", 4);
        // its one screenshot shows and opens on the image screen
        assertEquals(1, ((android.widget.AdapterView<?>) phone.view("app_detail_id_image", 0)).getAdapter().getCount());
        phone.item("app_detail_id_image", 0);
        assertTrue(phone.top() instanceof AppImageDetailActivity);
        // The image screen's pager has an adapter, which shows it bound the image list.
        assertTrue(((android.support.v4.view.ViewPager) phone.view("task_list_id_banner", 0)).getAdapter() != null);
        phone.back();
        int score = me().score;
        download(phone);
        // Pointing the HTTP proxy at port 1 makes the app's requests fail during install, so the
        // install commit fails; the old value is put back in finally.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            phone.install();
            assertTrue(phone.waitUntil(() -> phone.newToasts().contains("安装任务提交失败"), 10000));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The retry must not start another download: the installer count stays as it is now.
        int installers = phone.systemIntents.size();
        phone.tap("app_detail_id_status");
        assertTrue(phone.waitUntil(() -> "打开".equals(status(phone)), 5000));
        assertEquals(Collections.singletonList("+12钻"), phone.newToasts());
        assertEquals(installers, phone.systemIntents.size());
        assertEquals(score + 12, me().score);
    }

    @Test
    public void stepDoneAlreadyAdvancesSilentlyAndAStepOutOfTurnIsRefused() throws Exception {
        Phone phone = detail(Phone.loggedIn(), "快读小说", 3);
        int score = me().score;
        download(phone);
        // The backend already records step 1 for task 302, so the install commit is accepted
        // without a reward or a toast.
        me().steps.put("302", 1);
        phone.install();
        phone.waitMs(1000);
        assertEquals(Collections.emptyList(), phone.newToasts());
        // the screen learns of a silent step when it shows again
        phone.back().tap("快读小说");
        assertEquals("注册", status(phone));
        // With the step removed, the register submission is out of order; the backend refuses it,
        // and both status and score stay unchanged.
        me().steps.remove("302");
        useApp(phone, "com.example.novel", "任务已完成，不能重复提交");
        assertEquals("注册", status(phone));
        assertEquals(score, me().score);
    }
}
