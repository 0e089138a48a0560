/*
 * Checks for an app update from the settings screen. The attach Bundle's code chooses between an
 * AppUpdateDialog built from the parcelable appInfo, a toast that the app is newest, or nothing. A
 * null attach or a failure toasts the error, except that an AgnettyException with code 100 opens
 * the activity's dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.UpdateInfo;
import com.android.hzdracom.app.ui.dialog.AppUpdateDialog;
import com.android.hzdracom.app.util.TaskUtil;

class SettingUpdateListener extends AgnettyFutureListener {

	final SettingActivity activity;

	SettingUpdateListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle data = (Bundle) result.getAttach();
			// Code 100 means appInfo holds an update and 104 means the app is already newest. Any
			// other code shows nothing.
			if (data.getInt("code") == 100) {
				UpdateInfo updateInfo = data.getParcelable("appInfo");
				// The activity is passed twice, once as the dialog's context and once as a further
				// argument.
				new AppUpdateDialog(activity, R.style.Common_Dialog, activity, updateInfo).show();
			} else if (data.getInt("code") == 104) {
				TaskUtil.showToast(activity, R.string.setting_update_newest);
			}
		} else {
			// A null attach counts as a failed check.
			TaskUtil.showToast(activity, R.string.setting_update_failure);
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception exception = result.getException();
		if (exception instanceof AgnettyException) {
			if (((AgnettyException) exception).getCode() == 100) {
				activity.showDialog();
			} else {
				TaskUtil.showToast(activity, R.string.setting_update_failure);
			}
		} else {
			TaskUtil.showToast(activity, R.string.setting_update_failure);
		}
	}
}
