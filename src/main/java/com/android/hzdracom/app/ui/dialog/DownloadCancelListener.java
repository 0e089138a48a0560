/*
 * Cancel hook for DownloadDialog. On cancel it stops the DownloadFuture and, for a mandatory
 * update, finishes the owning activity.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.DialogInterface;

import com.android.agnetty.future.download.DownloadFuture;
import com.android.hzdracom.app.pojo.UpdateType;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final DownloadDialog dialog;
    final DownloadFuture future;

    DownloadCancelListener(DownloadDialog dialog, DownloadFuture future) {
        this.dialog = dialog;
        this.future = future;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The future is cancelled for every update type; only the activity finish depends on the
        // type.
        future.cancel();
        if (dialog.info == UpdateType.UPDATE_MANDATORY_APK) {
            dialog.activity.finish();
        }
    }
}
