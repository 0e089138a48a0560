/*
 * Translates loader callbacks into callbacks on its ImageRequest's listener. Success and error are
 * withheld once the request is cancelled, and either one clears the request's future so start can
 * load again.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;

class RequestCallbackAdapter implements ImageLoadListener {
	
	final ImageRequest request;
	
	RequestCallbackAdapter(ImageRequest request) {
		this.request = request;
	}
	
	@Override
	public void onStarted(ImageLoader loader) {
		if ( request.listener!= null ) {
			request.listener.onStarted( request );
		}
	}

	@Override
	public void onSuccess(ImageLoader loader, Bitmap bitmap) {
		if ( request.listener!= null && !request.isCancelled() ) {
			request.listener.onSuccess( request, bitmap );
		}
		request.future = null;
	}

	@Override
	public void onError(ImageLoader loader, Throwable error) {
		if ( request.listener!= null && !request.isCancelled() ) {
			request.listener.onError( request, error );
		}
		request.future = null;
	}
	
}
