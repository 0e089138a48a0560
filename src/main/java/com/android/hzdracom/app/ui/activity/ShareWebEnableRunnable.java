/*
 * Enables and restyles the share button unless the share info's status is "y". In that case it
 * also stores true in AppPrefs under the ad id turned into a string.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;

class ShareWebEnableRunnable implements Runnable {
    final ShareWebActivity.ObjectJS js;

    ShareWebEnableRunnable(ShareWebActivity.ObjectJS js) {
        this.js = js;
    }

    @Override
    public void run() {
        // A null shareStatus is not "y", so it also enables the button.
        if (!"y".equals(js.activity.shareInfo.shareStatus)) {
            js.activity.shareButton.setEnabled(true);
            js.activity.shareButton.setText(R.string.share_btn_text2);
            js.activity.shareButton.setBackgroundResource(R.drawable.share_task_btn_red);
            AppPrefs.saveBoolean(js.activity, "" + js.activity.shareInfo.adId, true);
        }
    }
}
