/*
 * Receives download callbacks for one app and mirrors them onto that app's list row. Progress
 * hides the status area and turns the download button into a transparent percentage label.
 * Completion or failure brings the status area back with the install prompt, and completion also
 * passes the app to adapter.install. The row is reached through appInfo.viewHolder, which
 * AppViewHolder.setAppInfo keeps pointing at the row currently showing this app.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.c.DownloadCallback;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppInfo;

class AppDownloadListener implements DownloadCallback {
    final AppTaskAdapter adapter;
    final AppInfo appInfo;

    AppDownloadListener(AppTaskAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    // Only update the row while this app is still bound to a visible view holder
    @Override
    public void onProgress(AgnettyResult result) {
        if (appInfo.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
            adapter.setStatusVisible(holder, false);
            // One progress value drives both the bar and the label; for example, a progress of 42
            // sets the bar to 42 and the button text to "42%".
            holder.progressBar.setProgress(result.getProgress());
            holder.downloadButton.setText(result.getProgress() + "%");
            holder.downloadButton.setBackgroundResource(R.color.common_color_transparent);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        if (appInfo.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
            adapter.setStatusVisible(holder, true);
            holder.actionButton.setBackgroundResource(R.drawable.app_status_imge01);
            holder.statusText.setText(R.string.app_task_download_install);
            holder.statusText.setTextColor(adapter.context.getResources().getColor(R.color.app_status_color01));
            adapter.install(appInfo);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        // Failure resets the row exactly as completion does but starts no install, leaving the row
        // on the install prompt.
        if (appInfo.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
            adapter.setStatusVisible(holder, true);
            holder.actionButton.setBackgroundResource(R.drawable.app_status_imge01);
            holder.statusText.setText(R.string.app_task_download_install);
            holder.statusText.setTextColor(adapter.context.getResources().getColor(R.color.app_status_color01));
        }
    }

}
