/*
 * Passes the splash query's JSON string payload to the activity, which applies it as the splash
 * config. A null payload is ignored, and nothing else is updated.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class SplashResultListener extends AgnettyFutureListener {
	
	//访问外部类
	final SplashActivity activity;

	SplashResultListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			final String jsonString = (String) result.getAttach();
			activity.applySplashConfig(jsonString);
		}
	}
}
