/*
 * Drives the recommendation-record query for RcmdRecordActivity. The progress indicator is shown
 * when the request starts and hidden when it completes or fails. A non-null attached List replaces
 * the adapter's items, and a null attachment leaves the list unchanged. A failure with
 * AgnettyException code 100 opens the activity's dialog; every other failure shows the
 * query-failure toast.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.RcmdRecordAdapter;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

class RcmdRecordListener extends AgnettyFutureListener {

	RcmdRecordListener(RcmdRecordActivity activity,
			RcmdRecordAdapter recordAdapter) {
		this.recordActivity = activity;
		this.adapter = recordAdapter;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		recordActivity.setProgressVisible(false);
		if (result.getAttach() != null) {
			List items = (List) result.getAttach();
			adapter.setItems(items);
		}
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		recordActivity.setProgressVisible(false);
		Exception e = result.getException();
		// Only an AgnettyException carries a code; any other exception type falls through to the
		// generic toast.
		if (e instanceof AgnettyException) {
			if (((AgnettyException) e).getCode() == 100) {
				recordActivity.showDialog();
			} else {
				TaskUtil.showToast(recordActivity,
						R.string.query_rcmd_record_failure);
			}
		} else {
			TaskUtil.showToast(recordActivity,
					R.string.query_rcmd_record_failure);
		}
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
		recordActivity.setProgressVisible(true);
	}

	private RcmdRecordActivity recordActivity;
	private RcmdRecordAdapter adapter;
}
