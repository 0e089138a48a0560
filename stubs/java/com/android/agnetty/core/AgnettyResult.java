// Stand-in for agnetty's AgnettyResult, written from the app's calls (not from the framework's source).
package com.android.agnetty.core;

public class AgnettyResult {
	private final Object mAttach;
	private final Exception mException;
	private final int mProgress;

	AgnettyResult(Object attach, Exception exception, int progress) {
		mAttach = attach;
		mException = exception;
		mProgress = progress;
	}

	public Object getAttach() {
		return mAttach;
	}

	public Exception getException() {
		return mException;
	}

	public int getProgress() {
		return mProgress;
	}
}
