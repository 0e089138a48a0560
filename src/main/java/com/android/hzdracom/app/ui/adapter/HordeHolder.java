package com.android.hzdracom.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the view references of one member row, filled once by HordeListAdapter.getView and stored
 * as that row's tag, along with the owning adapter.
 */
public class HordeHolder {
    
    public LinearLayout root;
    
    public ImageView portrait;
    
    public TextView name;
    
    public TextView userId;
    
    public TextView remark;
    
    public TextView createTime;
    
    final HordeListAdapter adapter;
    
    public HordeHolder(HordeListAdapter adapter) {
        this.adapter = adapter;
    }
}
