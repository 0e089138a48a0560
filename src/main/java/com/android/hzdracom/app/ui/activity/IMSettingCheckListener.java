/*
 * Saves the contact's checked flag each time im_setting_id_checkbox changes, storing 1 when
 * checked and 0 when not, and writes it through contactDao at once. Changes from other buttons are
 * ignored.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.CompoundButton;

import com.android.hzdracom.app.R;

public class IMSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
        final IMSettingActivity activity;

	public IMSettingCheckListener( IMSettingActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.im_setting_id_checkbox:
			if (checked) 
                            activity.contact.checked = 1;
			else 
                            activity.contact.checked = 0;
			
                        activity.contactDao.update(activity.contact);
			break;
		}
	}

}
