/*
 * Click handler for the save button; it forwards to ValidateUserPwDialog.submit(), which does the
 * checking and sends the request.
 */
package com.android.hzdracom.app.ui.dialog;

import android.view.View;

class ValidateUserPwClickListener implements View.OnClickListener {

    final ValidateUserPwDialog dialog;

    ValidateUserPwClickListener(ValidateUserPwDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.submit();
    }
}
