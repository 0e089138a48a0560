/*
 * Follows a prop-use request for UsePropDialog and disables its confirm button while it runs.
 * Success reports true through the callback and then calls queryProp; most failures report false.
 * Completion always cancels the dialog, while an exception re-enables the button and leaves it
 * open.
 */
package com.android.hzdracom.app.ui.dialog;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class UsePropListener extends AgnettyFutureListener {

    final UsePropDialog dialog;

    UsePropListener(UsePropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        dialog.confirmButton.setEnabled(false);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        if (result.getAttach() == null) {
            // No bundle counts as a failure: the caller gets false and the dialog closes with the
            // button still disabled.
            dialog.callback.onResult(false);
            TaskUtil.showToast(dialog.context, "道具使用失败，请联系客服！");
            dialog.cancel();
            return;
        }
        dialog.confirmButton.setEnabled(true);

        if (result.getAttach() == null) {
            dialog.callback.onResult(false);
            TaskUtil.showToast(dialog.context, "道具使用失败，请联系客服！");
            dialog.cancel();
            return;
        }
        Bundle bundle = (Bundle) result.getAttach();
        int code = bundle.getInt("code");
        // A code-100 reply whose success is neither "y" nor "f", and any code other than 100 or
        // 101, closes the dialog without calling the callback.
        if (code == 100) {
            String success = bundle.getString("success");
            String message = bundle.getString("message");
            if ("y".equals(success)) {
                TaskUtil.showToast(dialog.context, message);
                // true is reported before queryProp, so the caller is told about success before
                // the refresh request starts.
                dialog.callback.onResult(true);
                dialog.queryProp();
            } else if ("f".equals(success)) {
                dialog.callback.onResult(false);
                TaskUtil.showToast(dialog.context, message);
            }
        } else if (code == 101) {
            dialog.callback.onResult(false);
            TaskUtil.showToast(dialog.context, "道具使用失败，请联系客服！");
        }
        dialog.cancel();
    }
    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        dialog.confirmButton.setEnabled(true);
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            AgnettyException e2 = (AgnettyException) e;
            // A code-100 exception shows the network message without calling the callback, so the
            // caller gets no result in that case.
            if (e2.getCode() == 100) {
                TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
            } else {
                dialog.callback.onResult(false);
                TaskUtil.showToast(dialog.context, "道具使用失败，请联系客服！");
            }
        } else {
            dialog.callback.onResult(false);
            TaskUtil.showToast(dialog.context, "道具使用失败，请联系客服！");
        }
    }

}
