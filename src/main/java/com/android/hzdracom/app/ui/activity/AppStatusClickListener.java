/*
 * Picks the action for a row's state button from the app's state as the fragment computes it at
 * click time, not from the state when the row was drawn.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.pojo.WifiAppInfo;

class AppStatusClickListener implements View.OnClickListener {
    
    final WifiAppAdapter adapter;
    final WifiAppInfo info;
    
    AppStatusClickListener(WifiAppAdapter adapter, WifiAppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    
    @Override
    public void onClick(View v) {
        
        AppStatus appStatus = this.adapter.fragment.getAppStatus(this.info);
        
        // Per getAppStatus, FINISH_DOWNLOAD means neither installed nor downloaded, so it starts a
        // download or cancels one under way; FINISH_INSTALL means the file exists, and FINISH_OPEN
        // means the package is installed.
        switch (appStatus) {
            case APP_STATUS_FINISH_DOWNLOAD:
                this.adapter.fragment.toggleDownload(this.info);
                break;
            
            case APP_STATUS_FINISH_INSTALL:
                this.adapter.fragment.startSilentInstall(this.info);
                break;
            
            case APP_STATUS_FINISH_OPEN:
                this.adapter.fragment.openApp(this.info);
                break;
            
            case APP_STATUS_INSTALL_DOWNLOAD:
                this.adapter.fragment.toggleDownload(this.info);
                break;
        }
    }
}
