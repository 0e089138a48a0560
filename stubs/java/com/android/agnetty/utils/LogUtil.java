// Stand-in for agnetty's LogUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import android.util.Log;

import com.android.agnetty.config.BuildConfig;

public class LogUtil {
	private static final String TAG = "agnetty";

	public static void i(String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
