/*
 * Touch listener for RankActivity that returns false for every event, so touches are never
 * consumed and reach the view's normal handling.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class RankTouchListener implements View.OnTouchListener {

    RankTouchListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    final RankActivity activity;
}
