// Stand-in for ShareSDK's ShareSDK entry class: nothing to set up, no network work.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
