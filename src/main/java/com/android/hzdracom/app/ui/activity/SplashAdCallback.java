/*
 * Receives the splash ad's dismiss, load-failure and present events. It only writes one info log
 * line for each, under one shared tag. None of the three touches the held activity.
 */
package com.android.hzdracom.app.ui.activity;

import android.util.Log;

import cn.domob.android.ads.SplashAdListener;

class SplashAdCallback implements SplashAdListener {

	//访问外部类
	final SplashActivity activity;
	
	SplashAdCallback(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSplashDismiss() {
		Log.i("DomobSDKDemo", "onSplashClosed");
	}

	@Override
	public void onSplashLoadFailed() {
		Log.i("DomobSDKDemo", "onSplashLoadFailed");
	}

	@Override
	public void onSplashPresent() {
		Log.i("DomobSDKDemo", "onSplashStart");
	}
}
