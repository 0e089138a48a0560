/*
 * Handles the outcomes of a share action started from IMWebActivity. Cancel and error are only
 * logged, while a completed share posts a ShareSuccessRunnable that shows a success toast.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class IMWebShareListener implements PlatformActionListener {

    IMWebShareListener(IMWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.d(platform.getName() + " onCancel:" + action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap hashMap) {
        // runOnUiThread makes the toast run on the main thread, whichever thread delivered this
        // callback.
        activity.runOnUiThread(new ShareSuccessRunnable(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.e(platform.getName() + " onError:" + throwable.getMessage());
    }

    final IMWebActivity activity;
}
