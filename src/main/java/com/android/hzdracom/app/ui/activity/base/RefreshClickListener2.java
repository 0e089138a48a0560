/*
 * Click handler that reruns the owning activity's onPrepare, so a refresh view repeats the
 * activity's preparation step.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

    final BaseFragmentActivity activity;

    RefreshClickListener2(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPrepare();
    }
}
