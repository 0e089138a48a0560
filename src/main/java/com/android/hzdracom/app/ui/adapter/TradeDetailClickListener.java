/*
 * Opens a new TradeConfirmDialog on each tap, passing the adapter's activity, the Common_Dialog
 * style, the tapped item and the adapter's trade type.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TradeDetailInfo;
import com.android.hzdracom.app.ui.dialog.TradeConfirmDialog;

class TradeDetailClickListener implements View.OnClickListener {
    final TradeDetailAdapter adapter;
    final TradeDetailInfo info;

    TradeDetailClickListener(TradeDetailAdapter adapter, TradeDetailInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

	@Override
	public void onClick(View v) {
		TradeConfirmDialog tradeConfirmDialog = new TradeConfirmDialog(adapter.activity,R.style.Common_Dialog, info,adapter.tradeInfo);
		tradeConfirmDialog.show();
	}

}
