// Stand-in for agnetty's AgnettyException, written from the app's calls (not from the framework's source).
package com.android.agnetty.core;

/** Code 100: no network or no connection; 101: a non-OK HTTP status ("HTTP RESPONSE ERROR"). */
public class AgnettyException extends Exception {
	private final int mCode;

	public AgnettyException(String message, int code) {
		super(message);
		mCode = code;
	}

	public int getCode() {
		return mCode;
	}
}
