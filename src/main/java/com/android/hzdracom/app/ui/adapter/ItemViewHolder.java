/*
 * Plain holder for the widgets of one PropListAdapter row: icon, name, score and time texts, a
 * sign button and an action button, plus the adapter that owns it.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {

    public ItemViewHolder(PropListAdapter proplistadapter) {
        owner = proplistadapter;
    }

    public ImageView icon;
    public TextView nameText;
    public Button signButton;
    public TextView scoreText;
    public TextView timeText;
    public Button actionButton;

    final PropListAdapter owner;
}
