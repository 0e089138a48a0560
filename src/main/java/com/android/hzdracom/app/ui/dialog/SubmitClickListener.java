/*
 * Click handler for the save button that runs SetPasswordDialog's submitPassword, where all
 * validation and sending happen.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final SetPasswordDialog dialog;

    SubmitClickListener(SetPasswordDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitPassword();
    }
}
