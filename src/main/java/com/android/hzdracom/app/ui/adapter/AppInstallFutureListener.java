/*
 * Tracks an install request for one app row. On start, the app's requestState becomes 0 and the
 * row switches to a yellow waiting button. On completion or failure, requestState becomes 1 and
 * the whole list is rebound through notifyDataSetChanged, so getView redraws rows from the apps'
 * state. The holder is fixed when the listener is created.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppInfo;

class AppInstallFutureListener extends AgnettyFutureListener {
    final AppTaskAdapter adapter;
    final AppInfo appInfo;
    final AppViewHolder holder;

    AppInstallFutureListener(AppTaskAdapter adapter, AppInfo appInfo, AppViewHolder holder) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.holder = holder;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        appInfo.requestState = 0;
        adapter.setStatusVisible(holder, false);
        holder.downloadButton.setText(R.string.common_button_waiting);
        holder.downloadButton.setBackgroundResource(R.drawable.common_app_yellow_background);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        appInfo.requestState = 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // Failure takes the same path as success, so the row is redrawn from the app's state
        // rather than staying on the waiting button.
        appInfo.requestState = 1;
        adapter.notifyDataSetChanged();

    }

}
