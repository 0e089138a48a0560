// Stand-in for agnetty's HttpUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
	/** k1=v1&k2=v2 with keys and values URL-encoded; a null value becomes empty. */
	public static String joinParamsWithEncode(Map params, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), charset)).append('=')
						.append(value == null ? "" : URLEncoder.encode(String.valueOf(value), charset));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}
}
