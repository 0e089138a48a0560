/*
 * Robolectric tests drive the invite screen and the invite-record screen through a simulated phone
 * backed by the state that Backend holds. Each test calls open first, which resets that state and
 * logs in before starting the named activity, so the daily share reward is still untaken. The
 * first test checks the rule texts and the QR image, a rewarded share, an unrewarded second share,
 * and the copied download link. The second test waits until every team member id of the current
 * user is shown as a row.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static com.android.hzdracom.app.ui.activity.ShareWebActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import backend.Backend;

import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: invite friends (queryRcmd, commitRcmd), its QR code and link; the invite records. */
@RunWith(RobolectricTestRunner.class)
public class RcmdTaskActivityTest {
    /**
     * Set only by open, so each test must call open before touching it.
     */
    private Phone phone;

    private void open(String activity) {
        // Runs before Phone.loggedIn so the login and every later reply see fresh state, not
        // rewards left by an earlier test.
        Backend.reset(); // no recommend reward taken today
        phone = Phone.loggedIn();
        phone.start(activity);
    }

    @Test
    public void inviteShowsRuleAndQrOfTheLinkAndTheShareEarnsOnceADay() throws Exception {
        open("RcmdTaskActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("[rcmd_task_top_title] \"每天分享得20钻石\""), 5000));
        assertTrue(phone.screen().contains("[rcmd_task_id_rule] \"邀请好友安装挖钻，好友注册后你得50钻"));
        // The expected download link is the server's wap URL plus the current user's id; it is
        // compared with the clipboard at the end.
        String link = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;
        assertNotNull(((ImageView) phone.view("qrcode_share_id_image", 0)).getDrawable()); // the QR code of the link
        // Read after the screen has loaded, so the later +20 counts only the first share.
        int before = me().score;
        phone.tap("rcmd_task_id_share").tap("QZone");
        assertTrue(toast(phone, "分享成功"));
        assertEquals(before + 20, me().score);
        // Shares again through the QR panel's button on the same day, so the score must stay at
        // before + 20.
        phone.tap("qrcode_share_id_share").tap("SinaWeibo");
        phone.waitMs(1000);
        assertTrue(phone.newToasts().isEmpty()); // commitRcmd answers 101 the second time today
        assertEquals(before + 20, me().score);
        phone.tap("rcmd_task_id_apk");
        assertTrue(toast(phone, "下载链接已复制"));
        // The clipboard is read back through the system service to prove the copy toast was not
        // the only effect.
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
    }

    @Test
    public void recordsListTheInvitedFriends() {
        open("RcmdRecordActivity");
        // Guards the next wait: with an empty team, allMatch would be true at once and the check
        // would prove nothing.
        assertFalse(me().team.isEmpty());
        // the footer ("没有更多了") is always there: the rows are what the reply brings
        assertTrue(phone.waitUntil(() -> me().team.keySet().stream().allMatch(id -> phone.screen().contains("[rcmd_record_list_id_userId] \"" + id + "\"")), 5000));
    }
}
