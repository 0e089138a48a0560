/*
 * Click handler for an app row's action control: each click passes the AppInfo captured at
 * construction to AppTaskAdapter.handleAction, which decides what to do with it.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.pojo.AppInfo;

class AppActionClickListener implements View.OnClickListener {
    final AppTaskAdapter adapter;
    final AppInfo appInfo;

    AppActionClickListener(AppTaskAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.handleAction(appInfo);
    }
}
