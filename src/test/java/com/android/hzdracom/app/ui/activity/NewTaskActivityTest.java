/*
 * Tests the newbie task list opened with task id 5. A share task pays 10 diamonds once and then
 * shows as done, a web task opens its page in WebActivity, and a second tap within half a second
 * of the first is ignored. open() resets the backend and records the starting score in the fields
 * the tests compare against.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static com.android.hzdracom.app.ui.activity.ShareWebActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the newbie tasks (queryNew): a share task committed with commitNew, a web task, the click guards. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskActivityTest {
    /**
     * Set by open(); each test must call it first.
     */
    private Phone phone;
    private int before;

    private void open() {
        Backend.reset(); // each test starts with no task done
        phone = Phone.loggedIn();
        before = me().score;
        phone.start("NewTaskActivity", "taskId=5", "title=我的任务");
        // The list holds three tasks, so three rows mean the task query has returned.
        assertTrue(phone.waitUntil(() -> phone.screen().contains("(3 rows)"), 5000));
    }

    @Test
    public void shareTaskEarnsOnceThenIsDoneAndWebTaskOpensItsPage() {
        open();
        phone.tap("分享到新浪微博");
        assertTrue(toast(phone, "+10钻"));
        assertEquals(before + 10, me().score);
        assertTrue(phone.screen().contains("\"分享到新浪微博\" [new_task_list_id_sign_btn] \"已完成\""));
        // Waiting longer than half a second means the repeated tap is ignored because the task is
        // finished, not because of the tap guard.
        phone.waitMs(600);
        phone.tap("分享到新浪微博"); // finished: ignored
        phone.waitMs(600);
        assertEquals(before + 10, me().score);
        phone.tap("挖钻新手指南");
        assertTrue(phone.top() instanceof WebActivity);
        assertTrue(phone.screen().contains("WebView url=http://wap.appserver.example/page/guide.html"));
    }

    @Test
    public void aSecondTapWithinHalfASecondIsIgnored() {
        open();
        // The second task is tapped right after the first, so only one reward of 10 comes and the
        // second task still shows its share button.
        phone.tap("分享到新浪微博").tap("分享到朋友圈");
        assertTrue(toast(phone, "+10钻"));
        phone.waitMs(1000);
        assertTrue(phone.newToasts().isEmpty());
        assertEquals(before + 10, me().score);
        assertTrue(phone.screen().contains("\"分享到朋友圈\" [new_task_list_id_share] \"分享\""));
    }
}
