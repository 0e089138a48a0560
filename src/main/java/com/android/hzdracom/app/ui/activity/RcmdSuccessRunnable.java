/*
 * Wraps one toast call in a Runnable that a listener can post; run shows rcmd_task_success through
 * the activity held by the owning TradeRecordPlatformListener.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class RcmdSuccessRunnable implements Runnable {

    final TradeRecordPlatformListener owner;

    RcmdSuccessRunnable(TradeRecordPlatformListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TaskUtil.showToast(owner.activity, R.string.rcmd_task_success);
    }

}
