/*
 * Caches the rank, icon, nickname and score views of one RedRankAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RedRankHolder {

    final RedRankAdapter adapter;

    RedRankHolder(RedRankAdapter adapter) {
        this.adapter = adapter;
    }

    TextView rank;
    ImageView icon;
    TextView nickName;
    TextView score;
}
