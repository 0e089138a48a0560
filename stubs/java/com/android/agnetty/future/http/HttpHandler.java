// Stand-in for agnetty's HttpHandler, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.http;

import android.content.Context;

import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.MessageEvent;

/**
 * Steps of one HTTP run, on the worker thread: onEncode (event data: the future's data; set the
 * request body), onCompress, the request, onDecompress, onDecode, onHandle (event data: the reply
 * bytes; commit the result), onException on failure, then onDispose always. The instance is kept
 * across runs of the same future.
 */
public abstract class HttpHandler extends AgnettyHandler {
	public HttpHandler(Context context) {
		super(context);
	}

	public abstract boolean onEncode(MessageEvent event) throws Exception;

	public abstract boolean onCompress(MessageEvent event) throws Exception;

	public abstract boolean onDecompress(MessageEvent event) throws Exception;

	public abstract boolean onDecode(MessageEvent event) throws Exception;

	public abstract void onHandle(MessageEvent event) throws Exception;
}
