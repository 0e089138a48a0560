// Stand-in for agnetty's DateUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
