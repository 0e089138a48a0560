/*
 * Receives the result of one horde member page request and feeds it into MyHordeFragment. On start
 * it shows the activity's progress indicator; on completion or error it hides it and ends the
 * list's refresh. A completed non-null result reloads the notice text from prefs and appends the
 * members. A null result turns off load-more and shows a toast.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class HordeLoadListener extends AgnettyFutureListener {
    final MyHordeFragment owner;
    /**
     * The page value this request was sent with; 0 marks a fresh load.
     */
    final int page;

    HordeLoadListener(MyHordeFragment myHordeFragment, int pn) {
        owner = myHordeFragment;
        page = pn;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        owner.activity.setProgressVisible(false);
        owner.listView.stopRefresh();
        if (result.getAttach() != null) {
            String notice = AppPrefs.getHorderNotice(owner.activity);

            if (notice != null && !"".equals(notice)) {
                owner.noticeText.setText(notice);
            }


            ArrayList<HordeMember> items = (ArrayList<HordeMember>) result.getAttach();
            // Page 0 clears the list first, so a reload does not duplicate members already shown.
            if(page==0){
            	if(owner.items!=null){
            		owner.items.clear();
            	}
            }
            owner.appendItems(items);

        } else {
            owner.listView.setPullLoadEnable(false);
            TaskUtil.showToast(owner.activity, R.string.common_task_full);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        owner.activity.setProgressVisible(false);
        owner.listView.stopRefresh();
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            AgnettyException ae = (AgnettyException) exception;
            // Only an AgnettyException with code 100 opens the activity's dialog; any other
            // failure just stops the progress and the refresh.
            if (ae.getCode() == 100) {
                owner.activity.showDialog();
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        owner.activity.setProgressVisible(true);
    }
}
