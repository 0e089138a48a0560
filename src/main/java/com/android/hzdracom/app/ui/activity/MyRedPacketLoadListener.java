/*
 * Drives loading of red packet records for MyRedPacketActivity, which shows either a receive list
 * or a send list depending on its type field. Start shows the progress indicator unless a pull
 * refresh is already under way. Completion stops the active list's refresh and passes the attached
 * JSON text to loadData. Failure resets both lists, then calls showDialog for error code 100 or
 * otherwise shows a load failure toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

import org.json.JSONObject;

class MyRedPacketLoadListener extends AgnettyFutureListener {

    MyRedPacketLoadListener(MyRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        // Type 1 is the receive list, so only its refresh stops; any other type, such as 2, stops
        // the send list instead.
        if (activity.type == 1) {
            activity.receiveList.stopRefresh();
        } else {
            activity.sendList.stopRefresh();
        }
        if (result.getAttach() != null) {
            JSONObject main = (JSONObject) result.getAttach();
            if (main != null) {
                activity.loadData(main.toString());
            } else {
                TaskUtil.showToast(activity.context, R.string.load_failure);
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // Both lists are reset without checking type, so whichever list was refreshing or loading
        // more is released and can be pulled again.
        activity.receiveList.setPullLoadEnable(true);
        activity.sendList.setPullLoadEnable(true);
        activity.setProgressVisible(false);
        activity.receiveList.stopRefresh();
        activity.receiveList.stopLoadMore();
        activity.sendList.stopRefresh();
        activity.sendList.stopLoadMore();
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) exception;
            if (e.getCode() == 100) {
                activity.showDialog();
            } else {
                TaskUtil.showToast(activity.context, R.string.load_failure);
            }
        } else {
            TaskUtil.showToast(activity.context, R.string.load_failure);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        if (!activity.refreshing) {
            activity.setProgressVisible(true);
        }
    }

    final MyRedPacketActivity activity;
}
