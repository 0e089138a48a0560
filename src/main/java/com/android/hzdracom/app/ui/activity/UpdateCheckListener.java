/*
 * Decides whether MainActivity shows its update dialog after an update check. The attached Bundle
 * must carry code 100. Its appInfo UpdateInfo then triggers the dialog when the update is
 * mandatory or its ignoreFlag is 0.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.UpdateInfo;
import com.android.hzdracom.app.pojo.UpdateType;

class UpdateCheckListener extends AgnettyFutureListener {

    UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() != null) {
            Bundle map = (Bundle) result.getAttach();
            if (map.getInt("code") != 100) {
                return;
            }
            UpdateInfo info = (UpdateInfo) map.getParcelable("appInfo");
            // A mandatory update shows the dialog even when ignoreFlag is set. Any other update
            // type with a nonzero ignoreFlag returns without showing anything.
            if (info.updateType == UpdateType.UPDATE_MANDATORY_APK) {
                activity.showUpdateDialog(info);
            } else {
                if (info.ignoreFlag == 0) {
                    activity.showUpdateDialog(info);
                }
            }
        }
    }

    final MainActivity activity;
}
