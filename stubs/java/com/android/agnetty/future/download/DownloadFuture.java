// Stand-in for agnetty's DownloadFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;

import java.util.HashMap;

/** Downloads mUrl to mPath with its handler (DownloadDefaultHandler when none is set). */
public class DownloadFuture extends AgnettyFuture {
	public String mUrl;
	public int mConnectionTimeout = 10000;
	public int mReadTimeout = 10000;
	public String mPath;
	public int mMode;
	public HashMap mProperties = new HashMap();
	public int mRetry;
	private DownloadDefaultHandler mHandler;

	public DownloadFuture(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return mHandlerCls == null ? DownloadDefaultHandler.class.getName() : mHandlerCls.getName();
	}

	@Override
	public void run() {
		DownloadDefaultHandler handler = null;
		try {
			if (mHandler == null) {
				mHandler = mHandlerCls == null ? new DownloadDefaultHandler(mContext) : (DownloadDefaultHandler) newHandler();
			}
			handler = mHandler;
			MessageEvent event = new MessageEvent();
			event.setFuture(this);
			event.setData(mData);
			handler.onExecute(event);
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
		private final DownloadFuture mFuture;

		public Builder(Context context) {
			mFuture = new DownloadFuture(context);
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		public Builder setDownloadMode(int mode) {
			mFuture.mMode = mode;
			return this;
		}

		public Builder setPath(String path) {
			mFuture.mPath = path;
			return this;
		}

		public Builder setListener(AgnettyFutureListener listener) {
			mFuture.mListener = listener;
			return this;
		}

		public DownloadFuture create() {
			return mFuture;
		}
	}
}
