/*
 * Listener for the prop query started by BuyPropDialog. It keeps a reference to the dialog but
 * overrides no callbacks.
 */
package com.android.hzdracom.app.ui.dialog;

import com.android.agnetty.core.AgnettyFutureListener;

class QueryMyPropListener extends AgnettyFutureListener {

    final BuyPropDialog dialog;

    QueryMyPropListener(BuyPropDialog dialog) {
        this.dialog = dialog;
    }

}
