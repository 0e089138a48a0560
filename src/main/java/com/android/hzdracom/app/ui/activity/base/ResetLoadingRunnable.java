/*
 * Runnable that clears the owning activity's exitPending flag when run, ending its pending-exit
 * state.
 */
package com.android.hzdracom.app.ui.activity.base;

class ResetLoadingRunnable implements Runnable {

    final BaseFragmentActivity activity;

    ResetLoadingRunnable(BaseFragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        //标志重置
        activity.exitPending = false;
    }
}
