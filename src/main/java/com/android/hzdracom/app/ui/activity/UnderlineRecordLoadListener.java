/*
 * Handles one page of underline records for NewTaskRecordActivity, with the page number fixed when
 * the listener is created. Both completion and failure hide the progress indicator and stop the
 * list's pull refresh. Data is parsed by parseRecords and appended through appendRecords. No
 * attachment turns off load-more and shows the common_task_full toast. Failures call showDialog
 * for error code 100 or otherwise show a query failure toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class UnderlineRecordLoadListener extends AgnettyFutureListener {

    UnderlineRecordLoadListener(NewTaskRecordActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        activity.underlineRecordList.stopRefresh();
        if (result.getAttach() != null) {
            String value = (String) result.getAttach();
            // Only page 0 saves its raw text to preferences and clears the old records, so the
            // copy saved here is always a first page. For example, page 1 then appends its records
            // after the page 0 records already shown.
            if (page == 0) {
                AppPrefs.setUnderlineRecord(activity, value);
                if (activity.underlineRecords != null) {
                    activity.underlineRecords.clear();
                }
            }
            ArrayList records = activity.parseRecords(value);
            activity.appendRecords(records);
        } else {
            activity.underlineRecordList.setPullLoadEnable(false);
            TaskUtil.showToast(activity, R.string.common_task_full);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
        activity.underlineRecordList.stopRefresh();
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) exception;
            if (e.getCode() == 100) {
                activity.showDialog();
            } else {
                TaskUtil.showToast(activity, R.string.query_underline_record_failure);
            }
        } else {
            TaskUtil.showToast(activity, R.string.query_underline_record_failure);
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
