/*
 * Saves the settings screen's three checkboxes to AppPrefs as they toggle, choosing the preference
 * by the button's view id. Any other id is ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.CompoundButton;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

public class SettingFunctionCheckedListener implements CompoundButton.OnCheckedChangeListener{

	final SettingFunctionActivity activity;

	public SettingFunctionCheckedListener(SettingFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_function_root_checkbox:
			// On a device that is not rooted, the root box is forced back to unchecked and nothing
			// is saved. If that setChecked(false) fires this listener again, it stops at the same
			// check.
			if (!TaskUtil.isRooted()) {
				activity.rootCheckBox.setChecked(false);
				TaskUtil.showToast(activity, R.string.setting_no_root_message);
				return;
			}
			if (isChecked) {
				// The root tag is stored as the string "1" or "0", while push and popup are stored
				// as booleans.
				AppPrefs.setRootTag(activity, "1");
			} else {
				AppPrefs.setRootTag(activity, "0");
			}
			break;
		case R.id.setting_function_push_checkbox:
			AppPrefs.setPushTag(activity, isChecked);
			break;
		case R.id.setting_function_popup_checkbox:
			AppPrefs.setPopupTag(activity, isChecked);
			break;
		default:
			break;
		}
	}

}
