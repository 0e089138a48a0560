package com.android.hzdracom.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and width, filled by init; dp values become pixels at that density.
 */
public class DisplayUtil {
	public static float density;
	public static int screenWidth;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
	}

	public static int dip2px(float dp) {
		return (int) (dp * density + 0.5f);
	}

	public static int dp2px(float dp) {
		return dip2px(dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(dp);
	}
}
