/*
 * Result callback passed to the BuyPropDialog that a prop history row opens, keeping the listener
 * that opened the dialog.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.hzdracom.app.ui.dialog.ResultCallback;

class BuyDialogCallback implements ResultCallback {

    @Override
    public void onResult(Object result) {
    }

    BuyDialogCallback(BuyAgainClickListener buyagainclicklistener) {
        owner = buyagainclicklistener;
    }

    final BuyAgainClickListener owner;
}
