/*
 * Fills in UserActivity's password entry after a password-status request. Start and finish toggle
 * the progress indicator. On completion, the string attachment picks both the userInfoPwd value
 * and the label of passwordView. Failures are silent except for an AgnettyException with code 100,
 * which opens the activity's dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;

class UserPasswordListener extends AgnettyFutureListener {
    final UserActivity activity;

    UserPasswordListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        activity.setProgressVisible(false);
        if (null != result.getAttach()) {
            // The view becomes visible for any non-null attachment. If the attachment is neither
            // "y" nor "n", userInfoPwd and the label keep their earlier values.
            activity.passwordView.setVisibility(View.VISIBLE);
            String attach = (String) result.getAttach();
            // "y" gives userInfoPwd 1 with the modity_user_password_text1 label, and "n" gives 2
            // with the set_user_pw_text1 label.
            if ("y".equals(attach)) {
                activity.userInfoPwd = 1;
                activity.passwordView
                        .setText(R.string.modity_user_password_text1);
            } else if ("n".equals(attach)) {
                activity.userInfoPwd = 2;
                activity.passwordView.setText(R.string.set_user_pw_text1);
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        activity.setProgressVisible(false);
        Exception exception = result.getException();
        if (exception instanceof AgnettyException) {
            int code = ((AgnettyException) exception).getCode();
            // Other codes and other exception types only hide the progress indicator and show
            // nothing to the user.
            if (code == 100) {
                activity.showDialog();
            }
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        activity.setProgressVisible(true);
    }
}
