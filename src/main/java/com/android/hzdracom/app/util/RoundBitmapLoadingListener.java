/*
 * Bitmap displayer set in the options of AppImageLoader.displayRoundImage. It ignores the
 * ImageAware that the library passes in, rounds the bitmap with ImageUtil.roundBitmap and 50, and
 * sets it on the ImageView captured when it was built.
 */
package com.android.hzdracom.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.agnetty.utils.ImageUtil;

class RoundBitmapLoadingListener implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {
	final ImageView view;
	final AppImageLoader imageLoader;

	/**
	 * @param imageLoader
	 * @param view
	 */
	RoundBitmapLoadingListener(AppImageLoader imageLoader, ImageView view) {
		this.imageLoader = imageLoader;
		this.view = view;
	}

	@Override
	public void display(Bitmap loadedImage, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {
		view.setImageBitmap(ImageUtil.roundBitmap(loadedImage,50));
	}
}
