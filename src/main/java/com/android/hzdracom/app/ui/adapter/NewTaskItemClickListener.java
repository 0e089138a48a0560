/*
 * Handles a tap on a new-task row. It shows a toast while a CommitNewHandler job for the same task
 * name is still running, and ignores finished tasks and taps during the shared 500 ms lock.
 * Otherwise share tasks open the adapter's share dialog on the matching platform with the task
 * description as text, and web tasks open WebActivity.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.agnetty.core.AgnettyManager;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.handler.CommitNewHandler;
import com.android.hzdracom.app.pojo.TaskInfo;
import com.android.hzdracom.app.pojo.TaskStatus;
import com.android.hzdracom.app.ui.activity.WebActivity;
import com.android.hzdracom.app.util.TaskUtil;

class NewTaskItemClickListener implements android.view.View.OnClickListener {

    NewTaskItemClickListener(NewTaskAdapter newtaskadapter, TaskInfo taskinfo) {
        owner = newtaskadapter;
        task = taskinfo;
    }

    public void onClick(View view) {
        // The tag is the handler's canonical class name, an underscore and the task name; any
        // future under that tag means a commit for this task is in flight.
        String s = (new StringBuilder()).append(CommitNewHandler.class.getCanonicalName()).append("_").append(task.taskName).toString();
        if (AgnettyManager.getInstance(owner.context).getFutureByTag(s) != null)
            TaskUtil.showToast(owner.context, R.string.toast_task_loading);
        else if ((task.category != TaskStatus.TASK_STATUS_SUCCESS)
                && owner.clickEnabled) {
            // Cleared on the adapter, so the lock covers every row; the runnable posted next sets
            // it back.
            owner.clickEnabled = false;
            // ignore further taps for 500 ms
            view.postDelayed(new ReenableClickRunnable(this), 500L);
            // Only share and web types act; NEW_TYPE_FIRST and NEW_TYPE_SINGLE fall to default but
            // still take the click lock.
            switch (task.taskStatus) {
                default:
                    break;
                case NEW_TYPE_SINA_SHARE:
                    owner.share(SinaWeibo.NAME, false, task.description);
                    break;
                case NEW_TYPE_TENCENT_SHARE:
                    owner.share(TencentWeibo.NAME, false, task.description);
                    break;
                case NEW_TYPE_QQ_SHARE:
                    owner.share(QQ.NAME, false, task.description);
                    break;
                case NEW_TYPE_WECHAT_SHARE:
                    owner.share(Wechat.NAME, false, task.description);
                    break;
                case NEW_TYPE_WECHART_MOMENTS_SHARE:
                    owner.share(WechatMoments.NAME, false, task.description);
                    break;
                case NEW_TYPE_WEB:
                    Intent intent = new Intent(owner.context, WebActivity.class);
                    intent.putExtra("title", task.taskName);
                    // WebActivity receives the task name as its title extra and endTime as its url
                    // extra.
                    intent.putExtra("url", task.endTime);
                    owner.context.startActivity(intent);
                    break;
            }
        }
    }

    final TaskInfo task;

    final NewTaskAdapter owner;
}
