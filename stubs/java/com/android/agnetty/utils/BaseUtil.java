// Stand-in for agnetty's BaseUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

public class BaseUtil {
	/** Lowercase hex, two digits per byte. */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
