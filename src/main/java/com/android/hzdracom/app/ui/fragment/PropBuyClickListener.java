/*
 * Opens the buy dialog for the prop tagged on a shop row's button; on a paid result,
 * PropBuyResultCallback refreshes the fragment's score text.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.dialog.BuyPropDialog;

class PropBuyClickListener implements View.OnClickListener {
    final PropShopFragment fragment;

    PropBuyClickListener(PropShopFragment propShopFragment) {
        fragment = propShopFragment;
    }

    @Override
    public void onClick(View v) {
        PropInfo info = (PropInfo) v.getTag();
        // The button tag must be the row's PropInfo; with toolNum 10 and buyNum 10, no dialog
        // opens.
        if (info.toolNum - info.buyNum > 0) {
            BuyPropDialog dialog = new BuyPropDialog(fragment.activity,
                    R.style.Common_Dialog, info, new PropBuyResultCallback(this));
            dialog.show();
        }
    }
}
