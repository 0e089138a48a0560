/*
 * Tracks one silent install started by WifiBoxAppFragment.startSilentInstall through requestState.
 * It is 0 while the install runs, which updateButton shows as a waiting label, and 1 once the
 * install ends either way.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.WifiAppInfo;

class InstallFutureListener extends AgnettyFutureListener {

    final WifiBoxAppFragment fragment;
    final WifiAppInfo info;
    
    InstallFutureListener(WifiBoxAppFragment fragment, WifiAppInfo info) {
        super();
        
        this.fragment = fragment;
        this.info = info;
    }
    
    /**
     * requestState 1 clears the waiting label whether the install succeeded or failed. Refreshing
     * recomputes the row from the package and file state.
     */
    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        
        this.info.requestState = 1;
        
        this.fragment.refreshList();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        
        // Failure is handled exactly like success. If the file still exists and the package is not
        // installed, the refreshed row shows install again.
        this.info.requestState = 1;

        this.fragment.refreshList();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        // The label is also set directly here, because the row is not redrawn until the next
        // refresh.
        this.info.requestState = 0;
        if (this.info.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) this.info.viewHolder;
            holder.stateButton.setText(R.string.common_button_waiting);
        }
    }
}
