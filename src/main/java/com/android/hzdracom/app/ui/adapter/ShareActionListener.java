/*
 * Receives ShareSDK outcome callbacks for a share started from NewTaskAdapter, and each callback
 * looks up the matching TaskInfo with controller.findShareTask(platform). Cancel and error send a
 * Message to controller.handler straight away, carrying arg1 3 or 2, the action id in arg2 and the
 * task in obj. A completed share instead posts the task id to ServerConfig.startUrl. Only when the
 * server answers with code 100 does ShareCommitListener send arg1 1. The handler must therefore
 * tell outcomes apart by arg1: 1 for success, 2 for error and 3 for cancel.
 */
package com.android.hzdracom.app.ui.adapter;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitNewHandler;
import com.android.hzdracom.app.pojo.TaskInfo;

import java.util.HashMap;

/*
 * 分享内容回调监听
 */
class ShareActionListener implements PlatformActionListener {

    final NewTaskAdapter controller;

    ShareActionListener(NewTaskAdapter controller) {
        this.controller = controller;
    }

    /**
     * 分享取消<br>
     * 操作：<br>
     * 1. 发送Handler信息<br>
     */
    @Override
    public void onCancel(final Platform platform, final int id) {
        final TaskInfo shareInfo = controller.findShareTask(platform);
        LogUtil.d(platform.getName() + " onCancel------:" + String.valueOf(id));

        Message message = new Message();
        // Code 3 marks a cancel, as opposed to 2 for an error and 1 for a confirmed success.
        message.arg1 = 3;
        message.arg2 = id;
        message.obj = shareInfo;
        // Routes the outcome through the adapter's handler, which processes it on its own looper
        // thread.
        controller.handler.sendMessage(message);
    }

    /**
     * 分享成功<br>
     * 操作：<br>
     * 1. 提交给服务器<br>
     */
    @Override
    public void onComplete(final Platform platform, final int id, final HashMap data) {
        LogUtil.d(platform.getName() + " onComplete-----:" + data.toString());
        final TaskInfo shareInfo = controller.findShareTask(platform);
        
        // The request tag joins the CommitNewHandler class name with the task name, so each task's
        // commit has its own tag. The listener carries this object, the task and the action id
        // forward, so the success message can reach the same handler.
        new HttpFuture.Builder(controller.context, "POST")
                    .setUrl(ServerConfig.startUrl)
                    .setTag(CommitNewHandler.class.getCanonicalName() + "_" + shareInfo.taskName)
                    .setData(shareInfo.taskId)
                    .setHandler(CommitNewHandler.class)
                    .setListener(new ShareCommitListener(this, shareInfo, id))
                    .execute();
    }

    /**
     * 分享失败<br>
     * 操作：<br>
     * 1. 发送Handler信息<br>
     */
    @Override
    public void onError(final Platform platform, final int id, final Throwable t) {
    	t.printStackTrace();
        final TaskInfo shareInfo = controller.findShareTask(platform);
        LogUtil.e(platform.getName() + " onError-----:" + t.getMessage());

        Message message = new Message();
        // Code 2 marks an error; the stack trace and message are only logged, not passed on.
        message.arg1 = 2;
        message.arg2 = id;
        message.obj = shareInfo;
        controller.handler.sendMessage(message);
    }

}
