/*
 * Shows one app's download events on whatever list row is currently bound to that app, and passes
 * a finished download to the fragment's silent install. It reads info.viewHolder at each event
 * instead of keeping a row, so a recycled row is updated only while it still shows this app.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.c.DownloadCallback;
import com.android.hzdracom.app.pojo.WifiAppInfo;

class AppDownloadCallback implements DownloadCallback {
    
    final WifiAppAdapter adapter;
    final WifiAppInfo info;
    
    AppDownloadCallback(WifiAppAdapter adapter, WifiAppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }
    
    @Override
    public void onProgress(AgnettyResult result) {
        // With no bound row the app is off screen, so the event changes no view, and the next
        // getView redraws the row from the info's state.
        if (this.info.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) this.info.viewHolder;
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(result.getProgress());
            holder.stateButton.setText(R.string.common_button_cancel);
            holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        if (this.info.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) this.info.viewHolder;
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
            holder.stateButton.setText(R.string.app_task_install);
            
            // The install starts only inside this check, so a download that finishes while its row
            // is unbound starts no install here.
            this.adapter.fragment.startSilentInstall(this.info);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        // On failure the button goes back to the download label, so a tap can start the download
        // again.
        if (this.info.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) this.info.viewHolder;
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
            holder.stateButton.setText(R.string.app_task_download);
        }
    }
}
