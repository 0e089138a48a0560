/*
 * Caches the portrait, name and user id views of one friend row, so that HordeAdapter can skip
 * findViewById on recycled rows.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HordeHolder2 {
    public ImageView portrait;
    public TextView name;
    public TextView userId;

    final HordeAdapter adapter;

    HordeHolder2(HordeAdapter adapter) {
        this.adapter = adapter;
    }
}
