/*
 * Shows the share success toast, using the activity held by the IMWebShareListener that created
 * it; that listener posts it with runOnUiThread.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareSuccessRunnable implements Runnable {

    ShareSuccessRunnable(IMWebShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void run() {
        TaskUtil.showToast(shareListener.activity, R.string.rcmd_task_success);
    }

    final IMWebShareListener shareListener;
}
