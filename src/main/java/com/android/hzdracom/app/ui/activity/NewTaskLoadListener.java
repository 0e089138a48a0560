/*
 * Loads the new task list for NewTaskActivity into the static AppCache.recordCache and then
 * refreshes the activity's adapter. The progress indicator shows from start until completion or
 * failure.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.AppCache;

import java.util.ArrayList;

class NewTaskLoadListener extends AgnettyFutureListener {

    NewTaskLoadListener(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        if (result.getAttach() != null) {
            // The list is kept in a static cache rather than in the activity, so any code reading
            // AppCache sees it. Without an attachment, the old cache stays.
            AppCache.recordCache = (ArrayList) result.getAttach();
            activity.adapter.refresh();
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }

    final NewTaskActivity activity;
}
