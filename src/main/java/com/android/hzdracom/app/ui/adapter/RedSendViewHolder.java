/*
 * Holds the name, score, time and received-count texts of one RedSendAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

class RedSendViewHolder {

    RedSendViewHolder(RedSendAdapter redsendadapter) {
        owner = redsendadapter;
    }

    TextView nameText;
    TextView scoreText;
    TextView timeText;
    TextView useCountText;

    final RedSendAdapter owner;
}
