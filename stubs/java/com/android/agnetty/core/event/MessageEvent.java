// Stand-in for agnetty's MessageEvent, written from the app's calls (not from the framework's source).
package com.android.agnetty.core.event;

import com.android.agnetty.core.AgnettyFuture;

public class MessageEvent {
	private AgnettyFuture mFuture;
	private Object mData;
	private int mStatus;

	public AgnettyFuture getFuture() {
		return mFuture;
	}

	public void setFuture(AgnettyFuture future) {
		mFuture = future;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		mData = data;
	}

	/** Downloads: 1 start, 2 progress (data: Integer percent), 3 complete (data: the future's data). */
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
