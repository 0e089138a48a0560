/*
 * Handles a user-info save whose attach is an Intent with a code and msg in its extras. onStart
 * shows progress, and onComplete and onException hide it. The code or exception type then chooses
 * between a success toast with finishing, a login prompt, or an error toast.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.dialog.LoginPromptDialog;
import com.android.hzdracom.app.util.TaskUtil;

class SetUserInfoSaveListener extends AgnettyFutureListener {

	final SetUserInfoActivity activity;

	SetUserInfoSaveListener(SetUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			Intent data = (Intent) result.getAttach();
			// An absent "code" extra reads as 0 and falls through to the msg branch.
			int code = data.getExtras().getInt("code");
			String msg = data.getExtras().getString("msg");
			if (code == 100) {
				TaskUtil.showToast(activity, R.string.save_user_pw_success);
				activity.finish();
			} else if (code == 601) {
				// Code 601 opens a LoginPromptDialog instead of a toast, and the activity stays
				// open.
				new LoginPromptDialog(activity, R.style.Common_Dialog).show();
			} else {
				// Any other code shows the server's msg, or nothing when msg is empty.
				if (!StringUtil.isEmpty(msg)) {
					TaskUtil.showToast(activity, msg);
				}
			}
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		Exception exception = result.getException();
		if (exception instanceof AgnettyException) {
			// Code 100 on an AgnettyException shows the network message. Every other failure shows
			// the generic save failure.
			if (((AgnettyException) exception).getCode() == 100) {
				TaskUtil.showToast(activity, R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(activity, R.string.save_user_pw_fail);
			}
		} else {
			TaskUtil.showToast(activity, R.string.save_user_pw_fail);
		}
	}
}
