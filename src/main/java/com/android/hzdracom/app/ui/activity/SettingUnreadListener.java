/*
 * Fetches an unread count for SettingActivity. A Bundle attach sets activity.hordeNum from its num
 * entry. An AgnettyException with code 100 opens the activity's dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class SettingUnreadListener extends AgnettyFutureListener {
	
	final SettingActivity activity;

	SettingUnreadListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle data = (Bundle) result.getAttach();
			// A Bundle without num sets hordeNum to 0, and a null attach leaves it unchanged.
			activity.hordeNum = data.getInt("num", 0);
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception exception = result.getException();
		if (exception instanceof AgnettyException) {
			if (((AgnettyException) exception).getCode() == 100) {
				// Any other exception, or another code, is silent.
				activity.showDialog();
			}
		}
	}
}
