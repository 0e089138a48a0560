/*
 * Loading listener for AppImageLoader.loadImage: when the library finishes fetching, it rounds the
 * bitmap with ImageUtil.roundBitmap and 50 and sets it on the ImageView stored at construction.
 */
package com.android.hzdracom.app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.agnetty.utils.ImageUtil;

class RoundBitmapDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageView view;
    final AppImageLoader imageLoader;

    RoundBitmapDisplayListener(AppImageLoader imageLoader, ImageView view) {
        this.imageLoader = imageLoader;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        super.onLoadingStarted(uri, view);
    }

    @Override
    public void onLoadingComplete(String uri, View loadedView, Bitmap loadedImage) {
        super.onLoadingComplete(uri, loadedView, loadedImage);
        // Writes to the stored field view, not to the loadedView parameter that the callback
        // receives.
        view.setImageBitmap(ImageUtil.roundBitmap(loadedImage, 50));
    }
}
