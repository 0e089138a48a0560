/*
 * Opens AppDetailActivity for the tapped home grid app, sending key_channel 2, the app's
 * packageName and taskId "6".
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.hzdracom.app.pojo.AppInfo;

/**
 * 首页 GridView 点击进入详情界面
 * 
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeItemClickListener(HomeActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long l) {
        // Taps do nothing while the list is null or empty, or while the entry at that index is
        // null. The index itself is not range-checked.
        if ((activity.apps != null) && !activity.apps.isEmpty()) {
            AppInfo appInfo = (AppInfo) activity.apps.get(index);
            if (appInfo != null) {
                Intent intent = new Intent(activity.context, AppDetailActivity.class);
                intent.putExtra("key_channel", 2);
                intent.putExtra("packageName", appInfo.packageName);
                intent.putExtra("taskId", "6");
                activity.startActivity(intent);
            }
        }
    }
}
