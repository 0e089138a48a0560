/*
 * A Robolectric test checks the function settings. The silent-install box cannot be switched on
 * without root: it stays unchecked, a toast explains why, and no root tag is stored. The push and
 * pop-up boxes are toggled, and the screen is reopened to prove that the new activity reads the
 * saved values back; a second pop-up toggle checks that the reverse direction is saved as well.
 */
package com.android.hzdracom.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: silent install needs root (none here); push and pop-up are saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingFunctionActivityTest {

    /**
     * Reads the first view with this id as a CheckBox.
     */
    static boolean checked(Phone phone, String id) {
        return ((CheckBox) phone.view(id, 0)).isChecked();
    }

    @Test
    public void silentInstallWithoutRootIsRefusedAndSwitchesAreKept() {
        Phone phone = Phone.loggedIn();
        phone.start("SettingFunctionActivity");
        assertFalse(checked(phone, "setting_function_root_checkbox"));
        phone.tap("setting_function_root_checkbox");
        assertFalse(checked(phone, "setting_function_root_checkbox"));
        assertTrue(phone.newToasts().contains(phone.app.getString(R.string.setting_no_root_message)));
        // The refused switch leaves the root preference unset, not false.
        assertNull(AppPrefs.getRootTag(phone.app));
        // The starting values are read rather than assumed, so the test holds whatever the
        // defaults are.
        boolean push = checked(phone, "setting_function_push_checkbox"), popup = checked(phone, "setting_function_popup_checkbox");
        phone.tap("setting_function_push_checkbox").tap("setting_function_popup_checkbox").back();
        phone.start("SettingFunctionActivity");
        assertEquals(!push, checked(phone, "setting_function_push_checkbox"));
        assertEquals(!popup, checked(phone, "setting_function_popup_checkbox"));
        assertEquals(!push, AppPrefs.getPushTag(phone.app));
        // Toggling the pop-up box back and reopening must restore its first value.
        phone.tap("setting_function_popup_checkbox").back().start("SettingFunctionActivity");
        assertEquals(popup, checked(phone, "setting_function_popup_checkbox"));
    }
}
