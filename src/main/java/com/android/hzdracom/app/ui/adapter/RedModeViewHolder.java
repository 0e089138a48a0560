/*
 * Holds the name, score and time texts of one RedModeAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class RedModeViewHolder {

    RedModeViewHolder(RedModeAdapter redmodeadapter) {
        owner = redmodeadapter;
    }

    TextView nameText;
    TextView scoreText;
    TextView timeText;

    final RedModeAdapter owner;
}
