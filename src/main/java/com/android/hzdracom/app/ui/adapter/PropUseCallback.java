/*
 * On a true result it marks the listener's prop PROP_STATUS_USEING and redraws the listener's
 * adapter; false changes nothing. The result must be a non-null Boolean for the cast to succeed.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class PropUseCallback implements ResultCallback {

    PropUseCallback(PropUseClickListener propuseclicklistener) {
        owner = propuseclicklistener;
    }

    @Override
    public void onResult(Object result) {
        if (((Boolean) result).booleanValue()) {
            owner.prop.status = PropStatus.PROP_STATUS_USEING;
            owner.adapter.notifyDataSetChanged();
        }
    }

    final PropUseClickListener owner;
}
