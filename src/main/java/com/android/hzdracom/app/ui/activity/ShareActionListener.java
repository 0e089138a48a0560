/*
 * Receives ShareSDK share callbacks for a WebActivity. Cancel and error are only logged, while a
 * completed share posts ShareActionSuccessRunnable to the activity.
 */
package com.android.hzdracom.app.ui.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.utils.LogUtil;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

    final WebActivity activity;

    ShareActionListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        LogUtil.d(arg0.getName() + " onCancel:" + arg1);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap arg2) {
        // runOnUiThread runs the success runnable on the activity's main thread, whichever thread
        // delivers this callback.
        activity.runOnUiThread(new ShareActionSuccessRunnable(this));
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        LogUtil.e(arg0.getName() + " onError:" + arg2.getMessage());
    }

}
