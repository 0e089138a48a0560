/*
 * Shows the rcmd_task_success toast on the UI thread, reaching the activity through the commit
 * listener's platform listener.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareSuccessToastRunnable implements Runnable {
    final ShareCommitListener commitListener;

    ShareSuccessToastRunnable(ShareCommitListener commitListener) {
        this.commitListener = commitListener;
    }

    @Override
    public void run() {
        TaskUtil.showToast(commitListener.platformListener.activity, R.string.rcmd_task_success);
    }
}
