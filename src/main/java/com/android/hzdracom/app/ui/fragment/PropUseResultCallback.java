/*
 * When the use dialog reports success, marks the detail fragment's prop as in use and sets the
 * fixed label on the listener's button; a false result changes nothing.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class PropUseResultCallback implements ResultCallback {
    final PropDetailClickListener owner;

    PropUseResultCallback(PropDetailClickListener propDetailClickListener) {
        owner = propDetailClickListener;
    }

    @Override
    public void onResult(Object attach) {
        boolean isUsed = (Boolean) attach;

        if (isUsed) {
            owner.fragment.prop.status = PropStatus.PROP_STATUS_USEING;
            owner.button.setText("\u4F7F \u7528 \u4E2D");
        }
    }
}
