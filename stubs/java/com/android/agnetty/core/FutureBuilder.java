// Stand-in for what agnetty's future builders share, written from the app's calls.
package com.android.agnetty.core;

/** Fills in the future B builds: its handler, data, tag and listener; then hands it out or executes it. */
public abstract class FutureBuilder<B extends FutureBuilder<B, F>, F extends AgnettyFuture> {
	protected final F mFuture;

	protected FutureBuilder(F future) {
		mFuture = future;
	}

	@SuppressWarnings("unchecked")
	private B self() {
		return (B) this;
	}

	public B setHandler(Class handlerCls) {
		mFuture.mHandlerCls = handlerCls;
		return self();
	}

	public B setData(Object data) {
		mFuture.mData = data;
		return self();
	}

	public B setTag(Object tag) {
		mFuture.mTag = tag;
		return self();
	}

	public B setListener(AgnettyFutureListener listener) {
		mFuture.mListener = listener;
		return self();
	}

	public F create() {
		return mFuture;
	}

	public F execute() {
		mFuture.execute();
		return mFuture;
	}
}
