/*
 * Caches the four child views of one trade item row so getView can rebind a recycled row without
 * looking them up again.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class TradeDetailViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView score;
    public Button tradeButton; 
    final TradeDetailAdapter adapter;

    TradeDetailViewHolder(TradeDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
