/*
 * Handles the red-packet claim request for ReceiveRedPacketActivity. On code 100 it adds the
 * returned score to the activity's running redPacketState, saves that total with
 * AppPrefs.setToolUsescore and toasts the amount. Other codes toast the server's msg. A null
 * attachment, or a failure, toasts a generic error.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

class ReceiveRedPacketListener extends AgnettyFutureListener {

	ReceiveRedPacketListener(ReceiveRedPacketActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			int code = bundle.getInt("code");
			if (code == 100) {
				int score = bundle.getInt("score");
				// redPacketState accumulates: starting at 50, a score of 20 makes it 70, and 70 is
				// what gets saved, not 20.
				activity.redPacketState += score;
				AppPrefs.setToolUsescore(activity.context,
						activity.redPacketState);
				TaskUtil.showToast(activity.context,
						activity.context.getString(R.string.toast_get_red_score,
								score));
			} else {
				String msg = bundle.getString("msg");
				TaskUtil.showToast(activity.context, msg);
			}
		} else {
			TaskUtil.showToast(activity.context,
					R.string.receive_red_failure);
		}
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			// Exception code 100 shows the network notice instead of the claim-failure text.
			if (((AgnettyException) e).getCode() == 100) {
				TaskUtil.showToast(activity.context,
						R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(activity.context,
						R.string.receive_red_failure);
			}
		} else {
			TaskUtil.showToast(activity.context, R.string.receive_red_failure);
		}
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}

	private ReceiveRedPacketActivity activity;
}
