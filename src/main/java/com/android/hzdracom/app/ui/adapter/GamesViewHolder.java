/*
 * Holds one game row's root layout, icon and two text views so GamesAdapter.getView can rebind
 * recycled rows without finding them again.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GamesViewHolder{

    final GamesAdapter owner;
    public ImageView icon;
    public LinearLayout root;
    public TextView name;
    public TextView summary;

    GamesViewHolder(GamesAdapter owner){
        this.owner = owner;

    }
}
