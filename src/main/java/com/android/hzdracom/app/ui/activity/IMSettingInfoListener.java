/*
 * Replaces the activity's contact with the HordeMember attached to the finished request, and only
 * then calls bindContact to show it.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.HordeMember;

class IMSettingInfoListener extends AgnettyFutureListener {
	final IMSettingActivity activity;

	IMSettingInfoListener(IMSettingActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.contact = (HordeMember) result.getAttach();
		activity.bindContact();
	}
}
