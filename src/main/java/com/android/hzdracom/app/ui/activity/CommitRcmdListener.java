/*
 * Reports the result of the recommendation commit that RcmdShareListener posts after a completed
 * share. A response code of 100 in the attached Bundle makes it send a message with arg1 1 to the
 * sharing activity's handler.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

class CommitRcmdListener extends AgnettyFutureListener {

	CommitRcmdListener(RcmdShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		Bundle data = (Bundle) result.getAttach();
		int code = data.getInt("code");
		// Any other code shows nothing, and so does an exception.
		if (code == 100) {
			Message msg = new Message();
			msg.arg1 = 1;
			shareListener.activity.handler.sendMessage(msg);
		}
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
	}

	private RcmdShareListener shareListener;
}
