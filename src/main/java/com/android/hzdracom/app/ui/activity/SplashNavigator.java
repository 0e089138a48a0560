/*
 * A runnable that leaves the splash screen. When the stored app version equals the config's
 * appVersion, it opens the main activity with "enabled" set to true. Otherwise it opens the
 * feature activity. In both cases the splash activity finishes.
 */
package com.android.hzdracom.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.util.AppPrefs;

class SplashNavigator implements Runnable {

	//访问外部类
	final SplashActivity activity;
	
	SplashNavigator(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void run() {
		final String appVersion = ServerConfig.appVersion;
		if (appVersion.equals(AppPrefs.getAppVersion(this.activity))) {
			final Intent intent = new Intent(this.activity, MainActivity.class);
			intent.putExtra("enabled", true);
			activity.startActivity(intent);
			activity.finish();
		}else{
			Intent intent = new Intent(activity, FeatureActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
