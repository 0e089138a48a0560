/*
 * Shows toasts for messages posted to ShareTaskAdapter's handler, choosing by msg.what and using
 * the adapter's context. Code 10000 shows only the recommend-success toast. Code 10001 first shows
 * a custom toast with the score in msg.obj and then the same success toast. Any other code is
 * ignored.
 */
package com.android.hzdracom.app.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ShareTaskHandler extends Handler {

    final ShareTaskAdapter adapter;

    ShareTaskHandler(ShareTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                // 推荐给好友
                TaskUtil.showToast(adapter.context, R.string.rcmd_task_success);
                break;
            case 10001:
                // 奖励分享积分提示
                int score = (Integer) msg.obj;
                // msg.obj must be an Integer for 10001; null or another type throws when it is
                // cast or unboxed.
                TaskUtil.showCustomToast(adapter.context, adapter.context.getString(R.string.toast_get_score, score));
                // 推荐给好友
                TaskUtil.showToast(adapter.context, R.string.rcmd_task_success);
                break;
            default:
                break;
        }
    }
}
