/*
 * Follows the download future started for a DownloadDialog. Progress events update the dialog's
 * text and progress bar, completion hands the saved file to the package installer, and failure
 * shows a toast. Both outcomes cancel the dialog and, for a mandatory update, also finish the host
 * activity.
 */
package com.android.hzdracom.app.ui.dialog;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.PackageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.UpdateType;
import com.android.hzdracom.app.util.TaskUtil;

class ApkDownloadListener extends AgnettyFutureListener {

    final DownloadDialog dialog;

    ApkDownloadListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // Installs from dialog.savePath, the same path the download was written to, and only then
        // cancels the dialog.
        PackageUtil.installApk(dialog.context, dialog.savePath);
        dialog.cancel();
        if (dialog.info == UpdateType.UPDATE_MANDATORY_APK) {
            dialog.activity.finish();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            AgnettyException e2 = (AgnettyException) e;
            // An AgnettyException with code 100 gets the network-availability message. Any other
            // code, and any other exception type, gets the generic download-failure message.
            if (e2.getCode() == 100) {
                TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
            } else {
                TaskUtil.showToast(dialog.context, R.string.common_download_failure);
            }
        } else {
            TaskUtil.showToast(dialog.context, R.string.common_download_failure);
        }
        // Here the activity is finished before cancel(), the reverse of the order in onComplete.
        if (dialog.info == UpdateType.UPDATE_MANDATORY_APK) {
            dialog.activity.finish();
        }
        dialog.cancel();
    }

    @Override
    public void onProgress(AgnettyResult result) {
        super.onProgress(result);
        int progress = result.getProgress();
        // The same getProgress() value is formatted into app_download_progress and set on the bar,
        // so the text and the bar always agree.
        dialog.progressText.setText(dialog.context.getString(R.string.app_download_progress, progress));
        dialog.progressBar.setProgress(result.getProgress());
    }

}
