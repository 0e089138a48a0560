package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

/**
 * On success and on failure alike, this sets appInfo.state to 1 and reruns onResume so the screen
 * redraws.
 */
class AppDetailResumeListener extends AgnettyFutureListener {

	AppDetailResumeListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.appInfo.state = 1;
		activity.onResume();
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.appInfo.state = 1;
		activity.onResume();
	}

	private AppDetailActivity activity;
}
