/*
 * Handles one rank-list page request for MyPropDetailRankFragment. Progress shows on start and is
 * hidden on completion or error. A non-null result goes to addItems, after the fragment's list is
 * cleared when page is 0. A null result turns off load-more and shows a toast.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class MyPropDetailRankListener extends AgnettyFutureListener {
    final MyPropDetailRankFragment rankFragment;
    final int page;

    MyPropDetailRankListener(MyPropDetailRankFragment myPropDetailRankFragment,
            int pn) {
        rankFragment = myPropDetailRankFragment;
        page = pn;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        rankFragment.activity.setProgressVisible(false);
        if (result.getAttach() != null) {
            // The attach is used as a raw ArrayList; addItems decides how to handle its element
            // type.
            ArrayList arrayList = (ArrayList) result
                    .getAttach();
            if (page == 0) {
                if (!rankFragment.list.isEmpty()) {
                    rankFragment.list.clear();
                }
            }
            rankFragment.addItems(arrayList);
        } else {
            rankFragment.listView.setPullLoadEnable(false);
            TaskUtil.showToast(rankFragment.activity,
                    R.string.common_task_full);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        rankFragment.activity.setProgressVisible(false);
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            AgnettyException exception = (AgnettyException) e;
            // An AgnettyException with code 100 opens the activity's dialog; any other failure
            // only hides the progress, and load-more stays enabled.
            if (exception.getCode() == 100) {
                rankFragment.activity.showDialog();
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        rankFragment.activity.setProgressVisible(true);
    }
}
