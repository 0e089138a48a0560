/*
 * Callbacks for one load: it started, it succeeded with a bitmap, or it failed with a cause.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	
	public void onStarted(ImageLoader loader);
	
	public void onSuccess(ImageLoader loader, Bitmap bitmap);
	
	public void onError(ImageLoader loader, Throwable e);

}
