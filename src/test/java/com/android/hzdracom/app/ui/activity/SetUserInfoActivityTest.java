/*
 * A Robolectric test walks the safe-password form from the user profile through setting, changing
 * and a rejected save. save types the given field values and then taps save, and field texts
 * persist between calls, so each step adds one more field to what is already entered. The first
 * pass sets a password with no old-password field, the second requires the old one, and the last
 * removes the user from the backend so the save ends in the login prompt.
 */
package com.android.hzdracom.app.ui.activity;

import static com.android.hzdracom.app.ui.activity.UserActivityTest.md5;
import static host.Phone.me;
import static com.android.hzdracom.app.ui.activity.UserActivityTest.toast;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.LoginPromptDialog;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: setting and changing the safe password (type "password"): rules 1-4, the old password, code 601. */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {
    private Phone phone;

    /**
     * Fields come in id/text pairs; an odd count would index past the end of the array.
     */
    private void save(String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            phone.type(fields[i], fields[i + 1]);
        }
        phone.tap("base_left_id_save");
    }

    @Test
    public void setThenChangeTheSafePassword() throws Exception {
        phone = UserActivityTest.profile();
        phone.start("UserActivity");
        assertTrue(phone.waitUntil(() -> phone.screen().contains("\"未设置\""), 3000));
        phone.tap("setting_user_passwprd_layout");
        // With no password set yet, the form has no old-password field.
        assertTrue(!phone.screen().contains("set_user_oldpassword"));
        // Validation trace: nothing entered gives rule 1; new "abc12" (5 chars) gives rule 2; new
        // "abc123" with the repeat still empty gives rule 3; repeat "abc321" does not match,
        // giving rule 4; repeat "abc123" succeeds.
        save();
        assertTrue(toast(phone, R.string.save_user_pw_rule1));
        save("set_user_newpassword", "abc12");
        assertTrue(toast(phone, R.string.save_user_pw_rule2));
        save("set_user_newpassword", "abc123");
        assertTrue(toast(phone, R.string.save_user_pw_rule3));
        save("set_user_nextpassword", "abc321");
        assertTrue(toast(phone, R.string.save_user_pw_rule4));
        save("set_user_nextpassword", "abc123");
        assertTrue(toast(phone, R.string.save_user_pw_success));
        // The backend stores the password as an MD5 hex digest, compared without regard to case.
        assertTrue(md5("abc123").equalsIgnoreCase(me().pwd));
        assertTrue(phone.waitUntil(() -> phone.top() instanceof UserActivity && phone.screen().contains("\"修改\""), 3000));

        phone.tap("setting_user_passwprd_layout");
        // When changing, new and repeat filled but the old password empty still gives rule 1.
        save("set_user_newpassword", "xyz789", "set_user_nextpassword", "xyz789");
        assertTrue(toast(phone, R.string.save_user_pw_rule1));
        // A wrong old password passes the local checks and is refused by the server with its own
        // text.
        save("set_user_oldpassword", "abc999");
        assertTrue(toast(phone, "原密码错误"));
        save("set_user_oldpassword", "abc123");
        assertTrue(toast(phone, R.string.save_user_pw_success));
        assertTrue(md5("xyz789").equalsIgnoreCase(me().pwd));
        assertTrue(phone.waitUntil(() -> phone.top() instanceof UserActivity, 3000));

        phone.tap("setting_user_passwprd_layout");
        // Removing the user on the backend makes the save fail on the server, which must end in
        // the login prompt dialog.
        Backend.state().users.remove(AppCache.currentUser.userId);
        save("set_user_oldpassword", "xyz789", "set_user_newpassword", "abc123", "set_user_nextpassword", "abc123");
        assertTrue(phone.waitUntil(() -> phone.dialog() instanceof LoginPromptDialog, 5000));
    }
}
