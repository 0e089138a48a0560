/*
 * Mirrors a download's state onto the app detail screen. While progress arrives, progressBar2
 * shows the percentage and the action button turns transparent with a progress label. On
 * completion or failure the bar hides and the button returns to its yellow install look. Only
 * completion goes on to call startInstall with the activity's appInfo.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.c.DownloadCallback;

class AppDetailDownloadListener implements DownloadCallback {

    AppDetailDownloadListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(AgnettyResult result) {
        // A progress of 42 sets the bar to 42 and formats 42 into the app_task_progress string for
        // the button label.
        activity.progressBar2.setProgress(result.getProgress());
        activity.actionButton.setText(activity.getString(R.string.app_task_progress, result.getProgress()));
        activity.progressBar2.setVisibility(View.VISIBLE);
        activity.actionButton.setBackgroundResource(R.color.common_color_transparent);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.progressBar2.setVisibility(View.INVISIBLE);
        activity.actionButton.setBackgroundResource(R.drawable.common_app_yellow_background);
        activity.actionButton.setText(R.string.app_task_download_install);
        activity.startInstall(activity.appInfo);
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.progressBar2.setVisibility(View.INVISIBLE);
        activity.actionButton.setBackgroundResource(R.drawable.common_app_yellow_background);
        activity.actionButton.setText(R.string.app_task_download_install);
    }

    final AppDetailActivity activity;
}
