/*
 * Caches the root, title, icon, detail, subtitle and action button views of one task row. It keeps
 * a reference to the NewTaskAdapter that created it; the shown code only declares these fields.
 */
package com.android.hzdracom.app.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * 适配器，ListView的Item
 */
class ItemHolder {

    final NewTaskAdapter controller;

    ItemHolder(NewTaskAdapter controller) {
        this.controller = controller;
    }

    public LinearLayout root;
    public TextView title;
    public ImageView icon;
    public TextView detail;
    public TextView subtitle;
    public Button actionButton;
}
