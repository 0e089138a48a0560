/*
 * Holds the views of one app row and the app the row shows now. The link runs both ways, so
 * callbacks can reach the row through info.viewHolder.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hzdracom.app.pojo.WifiAppInfo;

class AppViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView count;
    public TextView desc;
    public Button stateButton;
    public ProgressBar progressBar;
    public WifiAppInfo info;
    
    final WifiBoxAppFragment fragment;
    
    AppViewHolder(WifiBoxAppFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing the previous app's link first stops that app's download callbacks from writing into
     * a row that now shows another app.
     */
    public void bindInfo(WifiAppInfo info) {
        if (this.info != null) {
            this.info.viewHolder = null;
        }
        
        this.info = info;
        this.info.viewHolder = this;
    }
}
