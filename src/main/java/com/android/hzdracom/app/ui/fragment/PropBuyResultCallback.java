/*
 * After the buy dialog reports its result, updates the shop fragment's score label from the stored
 * usable score if payment succeeded.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.hzdracom.app.ui.dialog.ResultCallback;
import com.android.hzdracom.app.util.AppPrefs;

class PropBuyResultCallback implements ResultCallback {
    final PropBuyClickListener owner;

    PropBuyResultCallback(PropBuyClickListener propBuyClickListener) {
        owner = propBuyClickListener;
    }

    @Override
    public void onResult(Object attach) {
        // The dialog must pass a Boolean; a null value would fail when unboxed.
        boolean isPaied = (Boolean) attach;
        if (isPaied) {
            owner.fragment.scoreView.setText(String.format(
                    "\u6211\u7684\u53EF\u7528\u94BB\uFF1A%d\u94BB",
                    AppPrefs.getToolUsescore(owner.fragment.activity)));
        }
    }
}
