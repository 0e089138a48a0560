/*
 * Reacts to the password-save request started by SetPasswordDialog: the save button is disabled
 * when the request starts and re-enabled when it ends. A non-null true result shows a success
 * toast, reports true to the dialog's callback and cancels the dialog. A false result keeps the
 * dialog open and shows a failure toast.
 */
package com.android.hzdracom.app.ui.dialog;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class PasswordSubmitListener extends AgnettyFutureListener{
    final SetPasswordDialog dialog;

    PasswordSubmitListener(SetPasswordDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);

        // With a null attach none of this runs, so the button keeps the disabled state set in
        // onStart.
        if(result.getAttach() != null){
            dialog.saveButton.setEnabled(true);
            Boolean isSuccess = (Boolean) result.getAttach();
            if(isSuccess){
                TaskUtil.showToast(dialog.context, R.string.save_user_pw_success);
                dialog.resultCallback.onResult(isSuccess);
                dialog.cancel();
            }else{
                TaskUtil.showToast(dialog.context, R.string.save_user_pw_fail);
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);

        dialog.saveButton.setEnabled(true);
        Exception e = result.getException();
        if(e instanceof AgnettyException){
            int errorCode = ((AgnettyException)e).getCode();
            // Code 100 gets the network message; any other code, or an exception that is not an
            // AgnettyException, gets the generic failure toast.
            if(errorCode == 100){
                TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
            }
            else{
                TaskUtil.showToast(dialog.context, R.string.save_user_pw_fail);
            }
        }
        else{
            TaskUtil.showToast(dialog.context, R.string.save_user_pw_fail);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        dialog.saveButton.setEnabled(false);
    }
}
