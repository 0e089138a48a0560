/*
 * Request-level callbacks: the same start, success and error events as ImageLoadListener, plus
 * cancellation, each carrying the ImageRequest.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;

public interface ImageRequestListener {
	
	public void onStarted(final ImageRequest request);
	
	public void onSuccess(final ImageRequest request, final Bitmap bitmap);
	
	public void onError(final ImageRequest request, final Throwable error);
	
	public void onCancelled(final ImageRequest request);

}
