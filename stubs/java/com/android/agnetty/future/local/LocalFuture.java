// Stand-in for agnetty's LocalFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;

/** Runs a LocalHandler on a worker thread; the handler instance is kept across runs. */
public class LocalFuture extends AgnettyFuture {
	private LocalHandler mHandler;

	protected LocalFuture(Context context) {
		super(context);
	}

	@Override
	public void run() {
		commitStart(null);
		LocalHandler handler = null;
		try {
			if (mHandler == null && mHandlerCls != null) {
				mHandler = (LocalHandler) newHandler();
			}
			handler = mHandler;
			if (handler != null) {
				MessageEvent event = new MessageEvent();
				event.setFuture(this);
				event.setData(mData);
				handler.onHandle(event);
			}
			if (!mFinished) {
				commitComplete(null);
			}
		} catch (Exception e) {
			if (handler != null) {
				ExceptionEvent event = new ExceptionEvent();
				event.setFuture(this);
				event.setException(e);
				handler.onException(event);
			}
			commitException(null, e);
		} finally {
			if (handler != null) {
				handler.onDispose();
			}
		}
	}

	public static class Builder {
		private final LocalFuture mFuture;

		public Builder(Context context) {
			mFuture = new LocalFuture(context);
		}

		public Builder setHandler(Class handlerCls) {
			mFuture.mHandlerCls = handlerCls;
			return this;
		}

		public Builder setTag(Object tag) {
			mFuture.mTag = tag;
			return this;
		}

		public Builder setData(Object data) {
			mFuture.mData = data;
			return this;
		}

		public Builder setListener(AgnettyFutureListener listener) {
			mFuture.mListener = listener;
			return this;
		}

		public LocalFuture create() {
			return mFuture;
		}

		public LocalFuture execute() {
			mFuture.execute();
			return mFuture;
		}
	}
}
