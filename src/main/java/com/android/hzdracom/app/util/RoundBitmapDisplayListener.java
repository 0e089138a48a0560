package com.android.hzdracom.app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.agnetty.utils.ImageUtil;

/**
 * The rounded result goes to the ImageView given at construction, not to the view the framework
 * passes in.
 */
class RoundBitmapDisplayListener extends com.b.a.b.a.m_2 {
    final ImageView view;
    final AppImageLoader imageLoader;

    RoundBitmapDisplayListener(AppImageLoader imageLoader, ImageView view) {
        this.imageLoader = imageLoader;
        this.view = view;
    }

    @Override
    public void a(String uri, View view) {
        super.a(uri, view);
    }

    @Override
    public void a(String uri, View loadedView, Bitmap loadedImage) {
        // Calls super first, then overwrites the image with a rounded copy at radius 50.
        super.a(uri, loadedView, loadedImage);
        // Here view is the field, not loadedView.
        view.setImageBitmap(ImageUtil.roundBitmap(loadedImage, 50));
    }
}
