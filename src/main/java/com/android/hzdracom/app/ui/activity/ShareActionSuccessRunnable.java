/*
 * Posted by ShareActionListener.onComplete through runOnUiThread, this runnable shows the
 * share-success toast on the UI thread using the listener's activity as the context.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareActionSuccessRunnable implements Runnable {

    final ShareActionListener owner;

    ShareActionSuccessRunnable(ShareActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Uses the same success string as the recommend-task toast.
        TaskUtil.showToast(owner.activity, R.string.rcmd_task_success);

    }

}
