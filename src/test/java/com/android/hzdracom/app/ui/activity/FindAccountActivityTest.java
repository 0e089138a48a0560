/*
 * Walks the find-account screen through its checks, which run one at a time in a fixed order: old
 * id, phone, phone format, and whether the phone matches the account. A code is then sent and the
 * send button counts down. The code stored by the backend switches the phone to the old account.
 */
package com.android.hzdracom.app.ui.activity;

import static com.android.hzdracom.app.ui.activity.UserActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import backend.Backend;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;

import host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J29: finding an old account: the input checks, sendPhoneSms with its countdown, switchUser with the code sent. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountActivityTest {
    private Phone phone;

    @After
    public void unbind() {
        // The switch binds the phone to account 10001, so the backend is reset for the tests that
        // follow.
        Backend.reset(); // the phone is bound to the old account now
    }

    /**
     * FIELDS holds id and value pairs, typed in order before the tap; an odd count throws.
     */
    private void tap(String id, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            phone.type(fields[i], fields[i + 1]);
        }
        phone.tap(id);
    }

    @Test
    public void theCodeSentToTheBoundPhoneSwitchesToTheOldAccount() {
        phone = UserActivityTest.profile();
        String mine = AppCache.currentUser.userId;
        phone.start("UserActivity").tap("setting_id_find_account");
        tap("find_account_id_phone_btn");
        assertTrue(toast(phone, "原账户ID不能为空!"));
        tap("find_account_id_phone_btn", "find_account_id_userid", "10001");
        assertTrue(toast(phone, "电话号码不能为空!"));
        tap("find_account_id_phone_btn", "find_account_id_phone1", "23800000001");
        assertTrue(toast(phone, R.string.user_phone_error));
        tap("find_account_id_phone_btn", "find_account_id_phone1", "13800000002");
        assertTrue(toast(phone, "账号与手机号不符"));
        tap("find_account_id_phone_btn", "find_account_id_phone1", "13800000001");
        assertTrue(toast(phone, "验证码已发送"));
        Button send = (Button) phone.view("find_account_id_phone_btn", 0);
        // During the countdown the send button is disabled and shows a number of seconds in
        // brackets.
        assertTrue(phone.waitUntil(() -> !send.isEnabled() && send.getText().toString().matches("\\(\\d+s\\)"), 3000));

        tap("find_account_left_id_commit");
        assertTrue(toast(phone, "短信验证码不能为空!"));
        // The backend keeps sent codes under the key of user id, a bar and phone number.
        String code = Backend.state().sms.get("10001|13800000001");
        // The wrong code is picked so that it always differs from the real one.
        tap("find_account_left_id_commit", "find_account_id_sms", code.equals("000000") ? "111111" : "000000");
        assertTrue(toast(phone, "验证码错误"));
        // A rejected code leaves the current account unchanged.
        assertEquals(mine, AppCache.currentUser.userId);
        tap("find_account_left_id_commit", "find_account_id_sms", code);
        assertTrue(toast(phone, "账号已切换"));
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity && "10001".equals(AppCache.currentUser.userId), 10000));
        // After the switch only the feature screen is left on the stack.
        assertEquals(1, phone.stack.size());
        // The local user table now holds the old account's profile.
        assertEquals("阿明", new UserDao(phone.app).queryUser().nickName);
    }
}
