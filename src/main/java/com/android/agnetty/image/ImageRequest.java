/*
 * Describes one image load, starts it once through a loader shared by all requests, and lets it be
 * cancelled. future is set when the load starts, and RequestCallbackAdapter clears it when the
 * load succeeds or fails.
 */
package com.android.agnetty.image;

import android.content.Context;
import android.graphics.BitmapFactory.Options;

import java.util.concurrent.Future;

public class ImageRequest {
	
	private String url;
	Future future;
	ImageRequestListener listener;
	private BitmapProcessor processor;
	private Options options;
	
	private static ImageLoader loader;
	
	public ImageRequest(String url, ImageRequestListener listener, BitmapProcessor processor, Options options) {
		this.url = url;
		this.listener = listener;
		this.processor = processor;
		this.options = options;
	}
	
	/**
	 * 取消请求
	 */
	public void cancel() {
		if (future != null && !isCancelled()) {
			// Cancels without interrupting a running task, and reports the cancellation to the
			// listener immediately.
			future.cancel(false);
			if ( listener != null ) {
				listener.onCancelled( this );
			}
		}
	}
	
	/**
	 * 开启请求
	 */
    public void start( Context context ) {
		// A second start while future is still set is ignored.
		if ( future == null ) {
			if (loader == null) {
				loader = new ImageLoader( context );
			}
			this.future = loader.load( url, new RequestCallbackAdapter( this ), processor, options );
		}
	}
    
    public final boolean isCancelled() {
        return future.isCancelled();
    }

}
