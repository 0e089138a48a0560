// Stand-in for agnetty's PrefUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One app-wide preferences file. */
public class PrefUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("agnetty_prefs", Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}
}
