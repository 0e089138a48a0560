/*
 * Drives the single-user profit list through a network request's lifecycle. The start shows
 * progress, and both completion and failure hide it and end the pull refresh. A returned JSON
 * string is parsed and appended by the activity. A missing payload disables load-more and shows a
 * task-full toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class SingleUserResultListener extends AgnettyFutureListener {
	
	//访问外部类
	final SingleUserActicity activity;

	SingleUserResultListener(SingleUserActicity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		activity.listView.stopRefresh();
		if (result.getAttach() != null) {
			final String jsonString = (String) result.getAttach();
			final ArrayList profits = activity.parseProfits(jsonString);
			activity.appendProfits(profits);
		}else{
			// A missing payload is treated as the end of the data, so further pull-to-load is
			// switched off.
			activity.listView.setPullLoadEnable(false);
			TaskUtil.showToast(activity, R.string.common_task_full);
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		activity.listView.stopRefresh();
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ae = (AgnettyException) e;
			// Code 100 opens the activity's dialog. Every other failure, including exceptions that
			// are not AgnettyException, gets the same record-query toast.
			if (ae.getCode() == 100) {
				activity.showDialog();
			}else{
				TaskUtil.showToast(activity, R.string.query_underline_record_failure);
			}
		}else{
			TaskUtil.showToast(activity, R.string.query_underline_record_failure);
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
