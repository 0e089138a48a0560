/*
 * Records one sign-in for the item at position in SignTaskActivity's list. Code 100 toasts the
 * server's tips, marks the item selected, bumps the month count and refreshes the list. Code 101,
 * a null attach, or a failure toasts a sign failure.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.util.TaskUtil;

class SignTaskSignListener extends AgnettyFutureListener {

	final SignTaskActivity activity;
	/**
	 * Index into activity.signInfo.items, fixed when the listener is created.
	 */
	final int position;

	SignTaskSignListener(SignTaskActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle data = (Bundle) result.getAttach();
			int code = data.getInt("code");
			if (code == 100) {
				String tips = data.getString("tips");
				TaskUtil.showToast(activity,tips);
				((DetailInfo) activity.signInfo.items.get(position)).selected = true;
				// page is the monthly count shown in the label, so it rises by one, for example 3
				// becomes 4. total is then set to 2 whatever it held.
				activity.signInfo.page += 1;
				activity.signInfo.total = 2;
				activity.signNumText.setText("本月累计签到" + activity.signInfo.page + "次");
				// notifyDataSetChanged redraws the list from the changed signInfo without
				// reloading it.
				activity.signAdapter.notifyDataSetChanged();
			} else if (code == 101) {
				TaskUtil.showToast(activity, R.string.sign_failure);
			}
		} else {
			TaskUtil.showToast(activity, R.string.sign_failure);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception exception = result.getException();
		if (exception instanceof AgnettyException) {
			// An AgnettyException with code 100 gets the network message. Every other failure gets
			// the sign-failure toast.
			if (((AgnettyException) exception).getCode() == 100) {
				TaskUtil.showToast(activity, R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(activity, R.string.sign_failure);
			}
		} else {
			TaskUtil.showToast(activity, R.string.sign_failure);
		}
	}
}
