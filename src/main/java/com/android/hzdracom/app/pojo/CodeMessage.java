/*
 * Immutable-by-convention pair of a numeric code and its message, both set only through the
 * constructor.
 */
package com.android.hzdracom.app.pojo;

public class CodeMessage {
	public int code;
	public String message;
	
	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
