/*
 * Tests the profile screen and supplies shared helpers to other tests. toast waits for the latest
 * toast to match a text or string resource, md5 hashes a value the way a stored safe password is
 * held, and profile resets the backend and logs in. Each test opens UserActivity, edits a field
 * through SetUserInfoActivity with save, and checks the toast, any password dialog, the profile
 * row and the backend user. Saving QQ, Alipay or mobile needs the safe password: it is set when
 * the account has none and validated when it has one.
 */
package com.android.hzdracom.app.ui.activity;

import static host.Phone.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import backend.Backend;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.dialog.LoginPromptDialog;
import com.android.hzdracom.app.ui.dialog.SetPasswordDialog;
import com.android.hzdracom.app.ui.dialog.ValidateUserPwDialog;

import host.Phone;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J28: the profile: the avatar from the gallery, each field's rule, the safe password before phone/QQ/Alipay, updateUser. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    private Phone phone;

    /**
     * Only the latest toast is compared, so a matching toast that is replaced by another within
     * the wait is missed. The wait gives up after five seconds and returns false.
     */
    static boolean toast(Phone phone, String text) {
        return phone.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    static boolean toast(Phone phone, int res) {
        return toast(phone, phone.app.getString(res));
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 hex digits. Signum 1 makes BigInteger read the
     * digest as positive, and %032x restores the leading zeros that the number drops.
     */
    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** A fresh account logged in on a new phone, the profile on screen. */
    static Phone profile() {
        // Resetting the backend first gives each test a fresh account and the seeded state,
        // whatever earlier tests changed.
        Backend.reset();
        return Phone.loggedIn();
    }

    private void open() {
        phone.start("UserActivity");
        // A visible ProgressBar means the profile is still loading, so the test waits up to three
        // seconds for it to go.
        assertTrue(phone.waitUntil(() -> !phone.screen().contains("ProgressBar"), 3000));
    }

    private void save(String value) {
        phone.type("set_user_info", value).tap("base_left_id_save");
    }

    /**
     * Reads the first view with the given id as text, which is the value shown in that profile
     * row.
     */
    private String row(String id) {
        return ((android.widget.TextView) phone.view(id, 0)).getText().toString();
    }

    @Test
    public void avatarPickedInTheGalleryIsUploaded() throws Exception {
        phone = profile();
        open();
        phone.tap("user_setting_image");
        // The newest intent sent outside the app must be the gallery pick.
        assertEquals(Intent.ACTION_PICK, phone.systemIntents.get(phone.systemIntents.size() - 1).getAction());
        File png = File.createTempFile("avatar", ".png");
        // A 120×120 red PNG written to a temp file is the image returned from the gallery.
        Bitmap image = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        phone.pick(png.getPath());
        assertTrue(toast(phone, "头像上传成功"));
        // The uploaded avatar URL contains /avatar/ and the user id, and the same URL is what
        // UserDao holds locally.
        assertTrue(me().headImg.contains("/avatar/" + me().id));
        assertEquals(me().headImg, new UserDao(phone.app).queryUser().headUrl);
    }

    @Test
    public void qqAsksToSetTheSafePasswordFirstThenIsSaved() {
        phone = profile();
        open();
        phone.tap("set_qq_layout");
        // 12ab contains letters, so the QQ rule refuses it before any password step.
        save("12ab");
        assertTrue(toast(phone, R.string.user_qq_error));
        save("123456");
        assertTrue(phone.dialog() instanceof SetPasswordDialog);
        // The second entry differs, so the rule4 toast refuses the save and the dialog stays open
        // for the corrected entry.
        phone.type("set_user_pw_id_edit", "abc123").type("set_user_pw_id_edit_again", "abc124").tap("set_user_pw_id_save");
        assertTrue(toast(phone, R.string.save_user_pw_rule4));
        phone.type("set_user_pw_id_edit_again", "abc123").tap("set_user_pw_id_save");
        assertTrue(toast(phone, R.string.user_commit_success));
        assertTrue(phone.top() instanceof UserActivity);
        assertEquals("123456", me().qq);
        assertEquals("已绑定", row("setting_user_bingding_qq"));
        // The password row changes to 修改 only after the save completes, so the test waits for it.
        assertTrue(phone.waitUntil(() -> row("setting_user_passwprd").equals("修改"), 3000));
    }

    @Test
    public void eachFieldRefusesBadInputAndTheServerAnEmptyNickname() {
        phone = profile();
        open();
        // Each bad value pairs by index with the toast expected in toasts. For example, index 2,
        // the real name 张3, must give user_realname_error. Thirteen characters are too long for
        // both nickname and real name. Both arrays must keep the same length and order.
        String[][] refused = {{"set_nickname_layout", "一二三四五六七八九十一二三"}, {"set_nickname_layout", "bad name!"},
            {"set_realname_layout", "张3"}, {"set_realname_layout", "一二三四五六七八九十一二三"}, {"set_email_layout", "a@b.com"},
            {"set_mobile_layout", "12345678901"}, {"set_alipay_layout", "支付宝"}};
        int[] toasts = {R.string.user_nickname_length_error, R.string.user_nickname_error, R.string.user_realname_error,
            R.string.user_realname_length_error, R.string.user_email_error, R.string.user_phone_error, R.string.user_alipay_error};
        for (int i = 0; i < refused.length; i++) {
            phone.tap(refused[i][0]);
            save(refused[i][1]);
            assertTrue(refused[i][1], toast(phone, toasts[i]));
            // A local refusal keeps the edit screen open with no dialog, and back then returns to
            // the profile for the next field.
            assertTrue(phone.top() instanceof SetUserInfoActivity && phone.dialog() == null);
            phone.back();
        }
        phone.tap("set_nickname_layout");
        // An empty nickname passes the local checks and is refused by the server, which shows the
        // validate_failure toast.
        save("");
        assertTrue(toast(phone, R.string.user_commit__validate_failure));
        save("Miner_01");
        assertTrue(toast(phone, R.string.user_commit_success));
        assertEquals("Miner_01", row("setting_user_nickname"));
        assertEquals("Miner_01", me().nickName);
    }

    @Test
    public void alipayAsksForTheSafePasswordAndRefusesAWrongOne() throws Exception {
        phone = profile();
        // Storing a hash of abc123 on the backend user means a safe password exists, so the Alipay
        // save asks to validate it rather than set one.
        me().pwd = md5("abc123");
        open();
        phone.tap("set_alipay_layout");
        save("pay@ali.com");
        assertTrue(phone.dialog() instanceof ValidateUserPwDialog);
        phone.type("set_user_pw_id_edit", "abc999").tap("set_user_pw_id_save");
        // A wrong password is reported, and the dialog stays open for another try.
        assertTrue(toast(phone, "密码错误"));
        assertTrue(phone.dialog() instanceof ValidateUserPwDialog);
        phone.type("set_user_pw_id_edit", "abc123").tap("set_user_pw_id_save");
        assertTrue(toast(phone, R.string.user_commit_success));
        assertEquals("已绑定", row("setting_user_bingding_alipay"));
        assertEquals("pay@ali.com", me().alipay);
    }

    @Test
    public void anUnknownSessionOpensTheLoginPromptThatLogsInAgain() throws Exception {
        phone = profile();
        me().pwd = md5("abc123");
        String old = AppCache.currentUser.userId;
        open();
        // Removing the user from the backend after the profile has opened makes the next update
        // meet an unknown session.
        Backend.state().users.remove(old);
        phone.tap("set_mobile_layout");
        save("13800000009");
        phone.type("set_user_pw_id_edit", "abc123").tap("set_user_pw_id_save");
        assertTrue(phone.waitUntil(() -> phone.dialog() instanceof LoginPromptDialog, 5000));
        // Retry logs in again and lands on FeatureActivity with a different user id in AppCache.
        phone.tap("login_failure_id_retry");
        assertTrue(phone.waitUntil(() -> phone.top() instanceof FeatureActivity && !old.equals(AppCache.currentUser.userId), 10000));
    }
}
