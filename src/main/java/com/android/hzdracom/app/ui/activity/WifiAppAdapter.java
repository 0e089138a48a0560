/*
 * Adapts the fragment's items list to app rows. Each getView binds a new or recycled AppViewHolder
 * to a WifiAppInfo, loads the app's icon, lets the fragment set the state button from the app's
 * current state, and wires the button's click. Rows read the fragment's list directly, so changes
 * to that list show only after notifyDataSetChanged.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.WifiAppInfo;
import com.android.hzdracom.app.util.AppImageLoader;

class WifiAppAdapter extends BaseAdapter {
    
     final WifiBoxAppFragment fragment;
     
     WifiAppAdapter(WifiBoxAppFragment fragment) {
         super();
         this.fragment = fragment;
     }
             
    @Override
    public int getCount() {
        // A null list, as when the fragment got no arguments, shows as empty.
        return this.fragment.items == null ? 0 : this.fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders, since rows read the fragment's list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        
        if (convertView == null) {
            convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.wifi_box_app_item, null);
            holder = new AppViewHolder(this.fragment);
            holder.icon = (ImageView) convertView.findViewById(R.id.box_app_id_icon);
            holder.name = (TextView) convertView.findViewById(R.id.box_app_id_name);
            holder.count = (TextView) convertView.findViewById(R.id.box_app_id_count);
            holder.desc = (TextView) convertView.findViewById(R.id.box_id_desc);
            holder.stateButton = (Button) convertView.findViewById(R.id.box_app_id_state);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.box_app_progress);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        WifiAppInfo info = (WifiAppInfo) this.fragment.items.get(position);
        
        // Binding has to come before updateButton, which reaches the row only through
        // info.viewHolder.
        holder.bindInfo(info);
        
        AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, info.icon, R.drawable.app_default_icon);
        
        this.fragment.updateButton(info, this.fragment.getAppStatus(info));
        
        // A new listener is set on each bind, so a recycled button acts on the app it now shows.
        holder.stateButton.setOnClickListener(new AppStatusClickListener(this, info));
        
        // The download callback is created once per app and kept on the info. It survives row
        // recycling and finds the current row through viewHolder.
        if (info.downloadCallback == null) {
            info.downloadCallback = new AppDownloadCallback(this, info);
        }
        
        holder.name.setText(info.appName);
        holder.count.setText(info.downloadCount);
        holder.desc.setText(info.appDesc);
        
        return convertView;
    }
}
