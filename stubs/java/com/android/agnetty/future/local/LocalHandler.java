// Stand-in for agnetty's LocalHandler, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.local;

import android.content.Context;

import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.MessageEvent;

/** onHandle (event data: the future's data) on the worker thread, onException on failure, then onDispose. */
public abstract class LocalHandler extends AgnettyHandler {
	public LocalHandler(Context context) {
		super(context);
	}

	public abstract void onHandle(MessageEvent event) throws Exception;
}
