/*
 * Forwards a click on the fragment's all-download button to downloadAll, which walks every listed
 * app and installs or downloads those not yet installed.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

class AllDownClickListener implements View.OnClickListener {
    
    final WifiBoxAppFragment fragment;
    
    AllDownClickListener(WifiBoxAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.downloadAll();
    }
}
