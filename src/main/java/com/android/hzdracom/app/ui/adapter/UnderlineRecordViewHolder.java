/*
 * Caches the root layout and five child views of one invite record row; the adapter attaches the
 * click listener to root on each bind.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class UnderlineRecordViewHolder {
    public LinearLayout root;
    public ImageView headImage;
    public TextView nameText;
    public TextView userIdText;
    public TextView timeText;
    public TextView scoreText;

    final UnderlineRecordAdapter adapter;

    UnderlineRecordViewHolder(UnderlineRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
