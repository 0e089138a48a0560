/*
 * Loads task records into the held adapter over a request's lifecycle, showing progress on start
 * and hiding it when the request ends. A failure with code 100 opens the activity's dialog. Every
 * other failure shows the record-query toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.TaskRecordAdapter;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

class TaskRecordResultListener extends AgnettyFutureListener {

	//访问外部类
	final TaskRecordActivity activity;
	//内部资源
	final TaskRecordAdapter adapter;
	
	TaskRecordResultListener(TaskRecordActivity activity,TaskRecordAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			List records = (List) result.getAttach();
			// A non-null list goes to the adapter as is, even when empty. A null payload leaves
			// the adapter's current data untouched.
			adapter.setData(records);
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ae = (AgnettyException) e;
			if (ae.getCode() == 100) {
				activity.showDialog();
			}else{
				TaskUtil.showToast(activity, R.string.query_task_record_failure);
			}
		}else{
			TaskUtil.showToast(activity, R.string.query_task_record_failure);
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
