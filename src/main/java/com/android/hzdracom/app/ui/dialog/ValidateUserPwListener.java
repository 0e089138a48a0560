/*
 * Handles the password-check reply. The save button is disabled while the request runs. An
 * attached Intent carries code and msg in its extras: 100 reports true and closes; 601 closes,
 * shows msg and opens a LoginPromptDialog; any other code shows msg if it is non-empty and keeps
 * the dialog open. With no attachment nothing changes and the button stays disabled.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class ValidateUserPwListener extends AgnettyFutureListener {

    final ValidateUserPwDialog dialog;

    ValidateUserPwListener(ValidateUserPwDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        dialog.saveButton.setEnabled(false);

    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() != null) {
            dialog.saveButton.setEnabled(true);
            Intent intent = (Intent) result.getAttach();
            int code = intent.getExtras().getInt("code");
            String msg = intent.getExtras().getString("msg");
            if (code == 100) {
                dialog.callback.onResult(true);
                dialog.cancel();
            } else if (code == 601) {
                dialog.cancel();
                TaskUtil.showToast(dialog.context, msg);
                new LoginPromptDialog(dialog.context, R.style.Common_Dialog).show();
            } else {
                if (!StringUtil.isEmpty(msg)) {
                    TaskUtil.showToast(dialog.context, msg);
                }
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // A code-100 exception shows the network-availability text, and any other failure shows
        // save_user_pw_fail. In both cases the dialog stays open so the user can retry.
        dialog.saveButton.setEnabled(true);
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            AgnettyException e2 = (AgnettyException) e;
            if (e2.getCode() == 100) {
                TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
            } else {
                TaskUtil.showToast(dialog.context, R.string.save_user_pw_fail);
            }
        } else {
            TaskUtil.showToast(dialog.context, R.string.save_user_pw_fail);
        }
    }

}
