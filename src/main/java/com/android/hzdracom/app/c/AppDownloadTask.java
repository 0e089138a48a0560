/*
 * Runs one download as an AgnettyFuture. It hands a MessageEvent carrying its data to a
 * DownloadHandler, then turns the outcome into a completion or exception commit.
 * AppDownloadTaskBuilder fills its URL, path, timeouts, mode, retry count and properties. The
 * getters read them back, as EventDownloadHandler does with getRetry.
 */
package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.download.DownloadDefaultHandler;

import java.util.HashMap;

public class AppDownloadTask extends AgnettyFuture {
	protected HashMap properties = new HashMap();
	protected String url;
	protected int connectionTimeout;
	protected int readTimeout;
	protected String path;
	protected int mode;
	protected DownloadHandler handler;
	protected int retry;
	
	public AppDownloadTask(Context context) {
		super(context);
		this.connectionTimeout = 10 * 1000;
		this.readTimeout = 10 * 1000;
	}
	
	public HashMap getProperties() {
		return this.properties;
	}
	
	public int getConnectionTimeout() {
		return this.connectionTimeout;
	}

	public int getReadTimeout() {
		return this.readTimeout;
	}

	public String getUrl() {
		return url;
	}
	
	public String getPath() {
		return this.path;
	}

	public int getMode() {
		return this.mode;
	}
	
	public int getRetry() {
		return this.retry;
	}
	
	@Override
	public String getName() {
		// With no handler class set, this reports DownloadDefaultHandler's name, while run uses
		// EventDownloadHandler in that case.
		return (mHandlerCls == null) ? DownloadDefaultHandler.class.getName() : mHandlerCls.getName();
	}
	
	@Override
	public void run() {
		// The handler is created once and reused on later runs. A custom class needs a public
		// constructor taking a Context. A reflection failure is rethrown as a RuntimeException
		// before the try block, so onDispose does not run for it.
		if (handler == null) {
			if (mHandlerCls == null) {
				handler = new EventDownloadHandler(mContext);
			} else {
				try {
					handler = (DownloadHandler) mHandlerCls.getConstructor(Context.class).newInstance(mContext);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}

		if (mListener != null) {
			mListener.setFuture(this);
		}
		
		try {
			MessageEvent event = new MessageEvent();
			event.setFuture(this);
			event.setData(mData);
			handler.onExecute(event);

			// Completion is committed only if the handler has not already finished the future, so
			// a handler that commits on its own is not reported twice.
			if (! mFinished) {
				commitComplete(null, false);
			}
		} catch (Exception e) {
			ExceptionEvent event = new ExceptionEvent();
			event.setFuture(this);
			event.setException(e);
			handler.onException(event);

			// Same guard on the failure path, since handler.onException may already have committed
			// the exception.
			if (! mFinished) {
				commitException(null, e, false);
			}
		} finally {
			// Runs after both the success and the failure path.
			handler.onDispose();
		}
	}

}
