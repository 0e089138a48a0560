// Stand-in for agnetty's BuildConfig, written from the app's calls (not from the framework's source).
package com.android.agnetty.config;

public final class BuildConfig {
	/** Framework debug switch; the app sets it at start. LogUtil logs only while it is true. */
	public static boolean DEBUG = false;
}
