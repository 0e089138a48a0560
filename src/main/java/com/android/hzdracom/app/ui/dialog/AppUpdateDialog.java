/*
 * Shows the update description from an UpdateInfo and offers update or cancel. Update derives a
 * file name from the download URL. If that file already exists under the storage path it is
 * installed directly; otherwise a DownloadDialog is opened to fetch it to that path. For a
 * mandatory update the cancel control is hidden, and back press or a direct install finishes the
 * activity.
 */
package com.android.hzdracom.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.UpdateInfo;
import com.android.hzdracom.app.pojo.UpdateType;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.File;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Activity that is finished on back press or after a direct install when the update is
     * mandatory; it is also passed on to DownloadDialog.
     */
    private Activity activity;
    private UpdateInfo updateInfo;

    public AppUpdateDialog(Context context, int theme, Activity activity, UpdateInfo updateInfo) {
        super(context, theme);
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back still dismisses through super, but for a mandatory update the owning activity
        // closes as well.
        if (updateInfo.updateType == UpdateType.UPDATE_MANDATORY_APK) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_update_id_cancel:
                cancel();
                break;
            case R.id.app_update_id_update:
                // The same URL always maps to the same savePath, which lets an APK downloaded
                // earlier be installed without fetching it again.
                String name = TaskUtil.sanitizeFileName(updateInfo.url);
                String savePath = StorageUtil.getFilePath(context, name);
                File apkFile = new File(savePath);
                if (apkFile.exists()) {
                    PackageUtil.installApk(context, savePath);
                    if (updateInfo.updateType == UpdateType.UPDATE_MANDATORY_APK) {
                        activity.finish();
                    }
                } else {
                    // The download dialog receives the update type and the activity so it can
                    // apply the same mandatory-update handling itself.
                    DownloadDialog dialog = new DownloadDialog(context, R.style.Common_Dialog, activity, updateInfo.updateType, updateInfo.url,
                            savePath);
                    dialog.show();
                }
                // Runs after both branches, so this dialog is always dismissed once update is
                // tapped.
                cancel();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.app_update_dialog, null);
        setContentView(contentView);
        descView = (TextView) findViewById(R.id.app_update_id_desc);
        // Hides both the cancel button and its separator line. The listener below is still set on
        // the hidden button.
        if (updateInfo.updateType == UpdateType.UPDATE_MANDATORY_APK) {
            findViewById(R.id.app_update_id_line).setVisibility(View.GONE);
            findViewById(R.id.app_update_id_cancel).setVisibility(View.GONE);
        }
        findViewById(R.id.app_update_id_cancel).setOnClickListener(this);
        findViewById(R.id.app_update_id_update).setOnClickListener(this);
    }

    /**
     * Assigned in onCreate and read in onStart, so it relies on onCreate running first.
     */
    private TextView descView;

    @Override
    protected void onStart() {
        super.onStart();
        // The description is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        descView.setText(Html.fromHtml(updateInfo.description));
    }
}
