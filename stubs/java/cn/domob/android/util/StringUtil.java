// Stand-in for Domob's cn.domob.android.util.StringUtil, the one helper the video package calls.
package cn.domob.android.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
