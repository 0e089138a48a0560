// Stand-in for what agnetty's handlers share (HttpHandler, LocalHandler, DownloadDefaultHandler), written from the app's calls.
package com.android.agnetty.core;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;

/** A future's handler: made once through its (Context) constructor; onException on a failed run, onDispose after every run. */
public abstract class AgnettyHandler {
	protected Context mContext;

	public AgnettyHandler(Context context) {
		mContext = context;
	}

	public abstract void onException(ExceptionEvent event);

	public abstract void onDispose();
}
