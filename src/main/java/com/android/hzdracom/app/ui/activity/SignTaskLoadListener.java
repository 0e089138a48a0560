/*
 * Loads the monthly sign-in page for SignTaskActivity. Progress shows while the request runs. A
 * PageListInfo attach becomes activity.signInfo, sets the month title and sign count, and feeds
 * the adapter.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.pojo.PageListInfo;

class SignTaskLoadListener extends AgnettyFutureListener {

	final SignTaskActivity activity;

	SignTaskLoadListener(SignTaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			activity.signInfo = (PageListInfo) result.getAttach();
			activity.monthText.setText(activity.signInfo.title);
			// signInfo.page is shown as the month's total sign-ins, and SignTaskSignListener
			// increments it after each sign.
			activity.signNumText.setText("本月累计签到" + activity.signInfo.page + "次");
			activity.signAdapter.setData(activity.signInfo);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
	}
}
