/*
 * Caches the rank, nickname and score views of one PropRankAdapter row.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.TextView;

public class PropRankHolder {

    final PropRankAdapter adapter;

    public PropRankHolder(PropRankAdapter adaper) {
        this.adapter = adaper;
    }

    public TextView rank;
    public TextView nickname;
    public TextView score;
}
