// Stand-in for agnetty's ExceptionEvent, written from the app's calls (not from the framework's source).
package com.android.agnetty.core.event;

import com.android.agnetty.core.AgnettyFuture;

public class ExceptionEvent {
	private AgnettyFuture mFuture;
	private Exception mException;

	public AgnettyFuture getFuture() {
		return mFuture;
	}

	public void setFuture(AgnettyFuture future) {
		mFuture = future;
	}

	public Exception getException() {
		return mException;
	}

	public void setException(Exception exception) {
		mException = exception;
	}
}
