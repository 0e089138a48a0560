/*
 * Groups the icon, title, flag image and detail views of one AppDetailGridAdapter cell together
 * with the adapter that owns them.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder {

    ImageTextViewHolder(AppDetailGridAdapter appdetailgridadapter) {
        owner = appdetailgridadapter;
    }

    public ImageView icon;
    public TextView titleText;
    public ImageView flagImage;
    public TextView detailText;

    final AppDetailGridAdapter owner;
}
