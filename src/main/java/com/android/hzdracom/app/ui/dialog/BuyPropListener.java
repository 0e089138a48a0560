/*
 * Follows the purchase request from BuyPropDialog. OK is disabled on start and re-enabled when a
 * reply bundle or an exception arrives. A bundle with code 100 and success "y" shows the server
 * message, refreshes the user's props and passes true to the dialog's callback; other outcomes at
 * most show a toast. Every completion cancels the dialog, while an exception leaves it open so the
 * purchase can be tried again.
 */
package com.android.hzdracom.app.ui.dialog;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class BuyPropListener extends AgnettyFutureListener {

    final BuyPropDialog dialog;

    BuyPropListener(BuyPropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        dialog.okButton.setEnabled(false);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // With no attached bundle, the dialog is closed without the button being re-enabled.
        if (result.getAttach() == null) {
            TaskUtil.showToast(dialog.context, "道具购买失败，请联系客服！");
            dialog.cancel();
            return;
        }
        dialog.okButton.setEnabled(true);
        if (result.getAttach() == null) {
            TaskUtil.showToast(dialog.context, "道具购买失败，请联系客服！");
            dialog.cancel();
            return;
        }
        Bundle bundle = (Bundle) result.getAttach();
        int code = bundle.getInt("code");
        // Only code 100 is checked for success. Code 101 shows the generic failure text; any other
        // code closes the dialog with no message.
        if (code == 100) {
            String success = bundle.getString("success");
            String message = bundle.getString("message");
            if ("y".equals(success)) {
                TaskUtil.showToast(dialog.context, message);
                dialog.queryMyProps();
                // The callback is called only here, with true. Failures never call it.
                dialog.callback.onResult(true);
            } else if ("f".equals(success)) {
                TaskUtil.showToast(dialog.context, message);

            }
        } else if (code == 101) {
            TaskUtil.showToast(dialog.context, "道具购买失败，请联系客服！");
        }
        dialog.cancel();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        // Re-enables OK but does not cancel the dialog, so the user can retry from the same
        // screen.
        dialog.okButton.setEnabled(true);
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            AgnettyException e2 = (AgnettyException) e;
            if (e2.getCode() == 100) {
                TaskUtil.showToast(dialog.context, R.string.common_network_avaiable);
            } else {
                TaskUtil.showToast(dialog.context, "道具购买失败，请联系客服！");
            }
        } else {
            TaskUtil.showToast(dialog.context, "道具购买失败，请联系客服！");
        }
    }

}
