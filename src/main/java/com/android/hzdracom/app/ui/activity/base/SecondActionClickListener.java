/*
 * Forwards a click to the owning activity's thirdListener as a search request; nothing happens
 * while that listener is null.
 */
package com.android.hzdracom.app.ui.activity.base;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    SecondActionClickListener(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.thirdListener != null)
        activity.thirdListener.onSearch();
    }

}
