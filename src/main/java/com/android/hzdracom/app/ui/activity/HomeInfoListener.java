/*
 * Drives the progress view for the home index request and hands the returned JSON to the activity
 * on success. The progress view is shown on start and hidden on both completion and exception.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.AppPrefs;

import org.json.JSONObject;

/**
 * 获取首页应用信息
 * 
 */
class HomeInfoListener extends AgnettyFutureListener {
        final HomeActivity activity;

	HomeInfoListener(HomeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);

		// The JSON text is saved to AppPrefs and indexLoaded is set before parseIndex runs. A null
		// attachment leaves all three untouched.
		if (result.getAttach() != null) {
			JSONObject json = (JSONObject) result.getAttach();
			if (json != null) {
				AppPrefs.setToolHomeIndex(activity.context, json.toString());
				activity.indexLoaded = true;
                                
				activity.parseIndex(json.toString());
			}
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
