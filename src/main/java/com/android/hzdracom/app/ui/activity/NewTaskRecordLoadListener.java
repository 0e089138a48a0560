/*
 * Handles one page of task records for NewTaskRecordActivity, with the page number fixed when the
 * listener is created. Page 0 replaces the activity's taskRecords, later pages append to it, and
 * the whole list is then handed to the task adapter. Failures hide the progress indicator, then
 * call showDialog for error code 100 or otherwise show a query failure toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

class NewTaskRecordLoadListener extends AgnettyFutureListener {

    NewTaskRecordLoadListener(NewTaskRecordActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        if (result.getAttach() != null) {
            List records = (List) result.getAttach();
            // For example, page 0 returning 10 records leaves exactly those 10, while page 1
            // returning 10 more grows the list to 20.
            if (page == 0 && activity.taskRecords != null) {
                activity.taskRecords.clear();
            }
            activity.taskRecords.addAll(records);
            activity.taskAdapter.setData(activity.taskRecords);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) exception;
            if (e.getCode() == 100) {
                activity.showDialog();
            } else {
                TaskUtil.showToast(activity, R.string.query_task_record_failure);
            }
        } else {
            TaskUtil.showToast(activity, R.string.query_task_record_failure);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }

    final NewTaskRecordActivity activity;
    final int page;
}
