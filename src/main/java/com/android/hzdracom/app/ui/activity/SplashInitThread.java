/*
 * A background thread whose only work is the activity's device preparation, run off the thread
 * that starts it.
 */
package com.android.hzdracom.app.ui.activity;

class SplashInitThread extends Thread {
	
	//访问外部类
	final SplashActivity activity;
	
	SplashInitThread(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.prepareDevice();
	}
}
