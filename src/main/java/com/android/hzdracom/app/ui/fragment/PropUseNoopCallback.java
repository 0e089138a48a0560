/*
 * Result callback for the buy dialog opened from the prop detail screen; it ignores the result and
 * changes nothing.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.hzdracom.app.ui.dialog.ResultCallback;

class PropUseNoopCallback implements ResultCallback {
    final PropDetailClickListener owner;

    PropUseNoopCallback(PropDetailClickListener propDetailClickListener) {
        owner = propDetailClickListener;
    }

    @Override
    public void onResult(Object attach) {

    }
}
