/*
 * Forwards a click to the owning activity's fourthListener as a reload request, and does nothing
 * while none is set.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    ThirdActionClickListener(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.fourthListener != null)
        activity.fourthListener.onReload();
    }
}
