/*
 * Shows a custom toast with toast_get_score formatted with the score on the UI thread. It reaches
 * the activity through the commit listener's platform listener.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareScoreToastRunnable implements Runnable {
    final ShareCommitListener commitListener;
    final int score;

    ShareScoreToastRunnable(ShareCommitListener commitListener, int score) {
        this.commitListener = commitListener;
        this.score = score;
    }

    @Override
    public void run() {
        TaskUtil.showCustomToast(commitListener.platformListener.activity,
                commitListener.platformListener.activity.getString(R.string.toast_get_score, score));
    }
}
