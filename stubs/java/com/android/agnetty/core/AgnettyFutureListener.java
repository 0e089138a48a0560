// Stand-in for agnetty's AgnettyFutureListener, written from the app's calls (not from the framework's source).
package com.android.agnetty.core;

/** Every callback runs on the main thread. */
public class AgnettyFutureListener {
	protected AgnettyFuture mFuture;

	public void setFuture(AgnettyFuture future) {
		mFuture = future;
	}

	public void onStart(AgnettyResult result) {
	}

	public void onProgress(AgnettyResult result) {
	}

	public void onComplete(AgnettyResult result) {
	}

	public void onException(AgnettyResult result) {
	}
}
