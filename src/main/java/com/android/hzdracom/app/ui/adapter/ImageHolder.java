package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;

/**
 * A package-private holder with a single ImageView field and no methods.
 */
class ImageHolder {
    ImageView icon;
}
