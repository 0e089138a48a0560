/*
 * Opens AppImageDetailActivity when a gallery image on the app detail screen is tapped. It passes
 * the activity's whole appInfo.images value as "images" and the tapped position, unchanged, as
 * "count", so tapping item 2 sends count 2.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 应用介绍界面上的图片点击之后跳转到 AppImageDetailActivity 界面。
 */
class AppDetailImageClickListener implements AdapterView.OnItemClickListener {
    final AppDetailActivity activity;

    AppDetailImageClickListener(AppDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long l) {
        Intent intent = new Intent(activity.getApplicationContext(), AppImageDetailActivity.class);
        intent.putExtra("images", activity.appInfo.images);
        intent.putExtra("count", index);
        activity.startActivity(intent);
    }
}
