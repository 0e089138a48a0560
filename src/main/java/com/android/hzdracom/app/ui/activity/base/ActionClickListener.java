/*
 * Forwards a view click to the owning activity's secondListener as an item click, and does nothing
 * while that listener is unset.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    ActionClickListener(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.secondListener != null)
        activity.secondListener.onItemClick();
    }
}
