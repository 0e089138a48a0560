/*
 * A runnable that checks whether the activity's splash ad is ready and takes no further action on
 * either outcome.
 */
package com.android.hzdracom.app.ui.activity;

class SplashAdReadyChecker implements Runnable {

	//访问外部类
	final SplashActivity activity;
	
	SplashAdReadyChecker(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.splashAd.isSplashAdReady()) {
			//广告就绪
		}
	}
}
