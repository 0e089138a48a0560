/*
 * Opens a BuyPropDialog with the Common_Dialog style for the prop shown on one history row, using
 * the owning adapter's context, when that row's button is tapped.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.dialog.BuyPropDialog;

class BuyAgainClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        (new BuyPropDialog(owner.context, R.style.Common_Dialog, item, new BuyDialogCallback(this))).show();
    }

    BuyAgainClickListener(PropHistoryAdapter prophistoryadapter, PropInfo propinfo) {
        owner = prophistoryadapter;
        item = propinfo;
    }

    final PropHistoryAdapter owner;

    final PropInfo item;
}
