/*
 * Applies a remark name chosen in the dialog. The String result becomes userName, is shown in
 * remarkText, is stored on the contact and saved through contactDao. A TextEvent with the
 * contact's userId is then posted on the default EventBus.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.pojo.event.TextEvent;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

import de.greenrobot.event.EventBus;

class IMSettingCallback implements ResultCallback {
	final IMSettingActivity activity;

	IMSettingCallback(IMSettingActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onResult(Object result) {
		activity.userName = (String) result;
		activity.remarkText.setText(activity.userName);
		activity.contact.remark = activity.userName;
		activity.contactDao.update(activity.contact);
		EventBus.getDefault().post(new TextEvent(activity.contact.userId));
	}
}
