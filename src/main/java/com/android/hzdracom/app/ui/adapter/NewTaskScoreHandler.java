/*
 * A message with arg1 of 1 shows a toast_get_score toast with the priority of the TaskInfo in obj,
 * then redraws the adapter; other arg1 values do nothing.
 */
package com.android.hzdracom.app.ui.adapter;

import android.os.Handler;
import android.os.Message;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TaskInfo;
import com.android.hzdracom.app.util.TaskUtil;

class NewTaskScoreHandler extends Handler {

    NewTaskScoreHandler(NewTaskAdapter newtaskadapter) {
        owner = newtaskadapter;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The cast runs for every message, so obj must be a TaskInfo or null even when arg1 is not
        // 1.
        TaskInfo taskinfo = (TaskInfo) message.obj;
        switch (message.arg1) {
            case 1:
                TaskUtil.showCustomToast(owner.context, owner.context.getString(R.string.toast_get_score, taskinfo.priority));
                owner.refresh();
                break;
        }
    }

    final NewTaskAdapter owner;
}
