/*
 * Caches one banner row's views so BannerListAdapter.getView can rebind a recycled row without
 * finding them again.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BannerViewHolder{

    final BannerListAdapter owner;
    public ImageView icon;
    public TextView titleText;
    public TextView leftTimeText;
    public TextView detailText;

    BannerViewHolder(BannerListAdapter owner){
        this.owner = owner;

    }
}
