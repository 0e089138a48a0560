/*
 * Click handler for a whole app row: each click hands the AppInfo captured at construction to
 * AppTaskAdapter.handleAction.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.pojo.AppInfo;

class AppItemClickListener implements View.OnClickListener {
    final AppTaskAdapter adapter;
    final AppInfo appInfo;

    AppItemClickListener(AppTaskAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.handleAction(appInfo);
    }
}
