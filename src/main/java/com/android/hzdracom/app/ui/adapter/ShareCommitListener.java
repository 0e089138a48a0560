/*
 * Waits for the server's reply to a share commit. When the reply confirms success, it marks the
 * task as successful and tells NewTaskAdapter's handler with a Message that has arg1 1, the
 * original action id and the task.
 */
package com.android.hzdracom.app.ui.adapter;

import android.os.Bundle;
import android.os.Message;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.TaskInfo;
import com.android.hzdracom.app.pojo.TaskStatus;

/*
 * 分享后提交服务器的结果监听
 */
class ShareCommitListener extends AgnettyFutureListener {
    final ShareActionListener listener;
    final TaskInfo shareInfo;
    final int actionId;
    ShareCommitListener(ShareActionListener listener, TaskInfo shareInfo, int actionId) {
        this.listener = listener;
        this.shareInfo = shareInfo;
        this.actionId = actionId;
    }

    @Override
    public void onComplete(AgnettyResult agnettyResult) {
        super.onComplete(agnettyResult);
        // Success requires a non-null Bundle attach whose "code" int equals 100; any other reply
        // sends no message and leaves category unchanged.
        if (null != agnettyResult.getAttach() && 100 == ((Bundle)agnettyResult.getAttach()).getInt("code")) {
	        shareInfo.category = TaskStatus.TASK_STATUS_SUCCESS;
	        // Handler信息
	        Message message = new Message();
	        message.arg1 = 1;
	        message.arg2 = actionId;
	        message.obj = shareInfo;
	        listener.controller.handler.sendMessage(message);
        }
    }

    @Override
    public void onException(AgnettyResult agnettyResult) {
        // Only the base class sees exceptions, so the handler gets neither a success nor an error
        // message for this share.
        super.onException(agnettyResult);
    }
}
