/*
 * Ends a status request for one app: on completion and on failure alike it sets requestState to 1
 * and asks the adapter to rebind every row. It does not override onStart, so the start callback
 * keeps the base class behavior.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.AppInfo;

class AppStatusFutureListener extends AgnettyFutureListener {
    final AppTaskAdapter adapter;
    final AppInfo appInfo;

    AppStatusFutureListener(AppTaskAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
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
        appInfo.requestState = 1;
        adapter.notifyDataSetChanged();
    }

}
