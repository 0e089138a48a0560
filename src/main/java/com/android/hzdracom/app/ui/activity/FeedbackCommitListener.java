/*
 * Runs the feedback screen through the submit request. The progress indicator shows on start and
 * hides on every outcome. A true Boolean attachment shows a success toast and closes the activity.
 * False, null or an exception shows a failure toast, except an exception with code 100, which
 * opens the activity's dialog instead.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class FeedbackCommitListener extends AgnettyFutureListener {
    
    final FeedbackActivity activity;
    
    FeedbackCommitListener(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        
        this.activity.setProgressVisible(false);
        
        if (result.getAttach() != null) {
            // The attachment is unboxed as a Boolean, so the request handler has to attach a
            // Boolean for this cast to hold.
            if ((Boolean) result.getAttach()) {
                TaskUtil.showToast(this.activity, R.string.feedback_commit_success);
                // finish runs only on success, so after a failure the user stays on the screen
                // with the entered text.
                this.activity.finish();
            } else {
                TaskUtil.showToast(this.activity, R.string.feedback_commit_failure);
            }
        } else {
            TaskUtil.showToast(this.activity, R.string.feedback_commit_failure);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        
        this.activity.setProgressVisible(false);
        
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            if (((AgnettyException) e).getCode() == 100) {
                this.activity.showDialog();
            } else {
                TaskUtil.showToast(this.activity, R.string.feedback_commit_failure);
            }
        } else {
            TaskUtil.showToast(this.activity, R.string.feedback_commit_failure);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.activity.setProgressVisible(true);
    }

}
