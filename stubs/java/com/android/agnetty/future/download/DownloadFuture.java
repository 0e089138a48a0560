// Stand-in for agnetty's DownloadFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.FutureBuilder;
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

	public DownloadFuture(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return mHandlerCls == null ? DownloadDefaultHandler.class.getName() : mHandlerCls.getName();
	}

	@Override
	protected AgnettyHandler defaultHandler() {
		return new DownloadDefaultHandler(mContext);
	}

	@Override
	public void run() {
		run(new Steps() {
			@Override
			public void run(AgnettyHandler handler, MessageEvent event) throws Exception {
				((DownloadDefaultHandler) handler).onExecute(event);
			}
		});
	}

	public static class Builder extends FutureBuilder<Builder, DownloadFuture> {
		public Builder(Context context) {
			super(new DownloadFuture(context));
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
	}
}
