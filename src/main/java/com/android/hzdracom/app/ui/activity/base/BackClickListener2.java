/*
 * Handles a back click for the owning activity: it calls firstListener's onBack when one is set,
 * and otherwise finishes the activity.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final BaseFragmentActivity activity;

    BackClickListener2(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.firstListener != null)
        activity.firstListener.onBack();
        else
        activity.finish();
    }
}
