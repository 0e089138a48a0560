/*
 * Tracks one AppInfo's request while an Agnetty task runs. onStart sets requestState to 0 and puts
 * the waiting label on the activity's action button. Both onComplete and onException set it to 1
 * and call activity.onResume() so the screen redraws from that state.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppInfo;

class AppDetailStatusListener extends AgnettyFutureListener {

	final AppDetailActivity activity;
	final AppInfo info;

	AppDetailStatusListener(AppDetailActivity activity, AppInfo info) {
		super();
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);

		info.requestState = 1;
		// This is a plain method call that reruns the activity's refresh code, not a pass through
		// the Android lifecycle.
		activity.onResume();
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		info.requestState = 0;
		activity.actionButton.setText(R.string.common_button_waiting);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		info.requestState = 1;
		activity.onResume();
	}
}
