/*
 * Handles the reply to a request for underline records for UnderlineRecordActivity. onStart shows
 * the progress indicator, and both outcomes hide it and end the list's pull refresh before doing
 * anything else. A non-null attachment is a string that the activity parses and appends as
 * records. A null attachment turns off further pull loading and shows the full toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class UnderlineRecordListener extends AgnettyFutureListener {
    final UnderlineRecordActivity activity;

    /**
     * 0 marks a fresh load: the result string is saved to preferences and the existing records are
     * cleared before the new ones are added. Any other value only appends.
     */
    final int loadType;

    UnderlineRecordListener(UnderlineRecordActivity activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        activity.listView.stopRefresh();
        if (null != result.getAttach()) {
            String url = (String) result.getAttach();
            if (loadType == 0) {
                AppPrefs.setUnderlineRecord(activity, url);
                // records may still be null on a first load, so the clear is skipped and
                // addRecords receives the parsed list alone.
                if (activity.records != null) {
                    activity.records.clear();
                }
            }
            ArrayList list = activity.parseRecords(url);
            activity.addRecords(list);
        } else {
            // 展示到底
            activity.listView.setPullLoadEnable(false);
            TaskUtil.showToast(activity, R.string.common_task_full);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
        activity.listView.stopRefresh();
        Exception exception = result.getException();
        // An AgnettyException with code 100 opens the activity's dialog. Any other code, and any
        // other exception type, falls back to the query-failure toast.
        if (exception instanceof AgnettyException) {
            int code = ((AgnettyException) exception).getCode();
            if (code == 100) {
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
}
