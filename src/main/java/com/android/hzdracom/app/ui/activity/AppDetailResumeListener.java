package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

/**
 * On success and on failure alike, this sets appInfo.requestState to 1 and reruns onResume so the screen
 * redraws.
 */
class AppDetailResumeListener extends AgnettyFutureListener {

	AppDetailResumeListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.appInfo.requestState = 1;
		activity.onResume();
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.appInfo.requestState = 1;
		activity.onResume();
	}

	private AppDetailActivity activity;
}
