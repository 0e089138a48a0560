/*
 * Result callback for PropShopDetailActivity whose onResult ignores the result it receives.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.ui.dialog.ResultCallback;

class PropShopDetailCallback implements ResultCallback {

    PropShopDetailCallback(PropShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

    }

    final PropShopDetailActivity activity;
}
