/*
 * Click handler for the confirm view that calls UsePropDialog.useProp, which sends the request
 * only while that view is enabled.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class UseClickListener implements View.OnClickListener {

    final UsePropDialog dialog;

    UseClickListener(UsePropDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.useProp();
    }
}
