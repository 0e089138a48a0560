/*
 * Touch listener for MyHordeActivity that returns false for every event, so touches are never
 * consumed and pass on to the view's normal handling.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class MyHordeTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    MyHordeTouchListener(MyHordeActivity activity) {
        this.activity = activity;
    }

    final MyHordeActivity activity;
}
