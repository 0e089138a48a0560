/*
 * Holds the icon, flag image, parent button, name, score and time texts, and action button of one
 * prop history row, which PropHistoryAdapter creates per inflated row and keeps as the row tag.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PropHistoryViewHolder {

    public PropHistoryViewHolder(PropHistoryAdapter prophistoryadapter) {
        owner = prophistoryadapter;
    }

    public ImageView icon;
    public ImageView flagImage;
    public Button parentButton;
    public TextView nameText;
    public Button actionButton;
    public TextView scoreText;
    public TextView timeText;

    final PropHistoryAdapter owner;
}
