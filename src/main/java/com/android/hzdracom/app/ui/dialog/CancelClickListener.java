/*
 * Click handler that cancels the UsePropDialog it holds, closing it through the dialog's cancel
 * path.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final UsePropDialog dialog;

    CancelClickListener(UsePropDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
