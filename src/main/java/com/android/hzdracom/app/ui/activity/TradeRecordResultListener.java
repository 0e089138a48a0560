/*
 * Loads trade records into the activity and the adapter, and decides whether the share button
 * shows. Progress shows on start and hides when the request ends. The button shows only when at
 * least one record is successful or pending. Empty, null and failed results hide it.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TradeRecordInfo;
import com.android.hzdracom.app.pojo.TradeStatus;
import com.android.hzdracom.app.ui.adapter.TradeRecordAdapter;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

class TradeRecordResultListener extends AgnettyFutureListener {

	//访问外部类
	final TradeRecordActivity activity;
	//内部资源
	final TradeRecordAdapter adapter;
	
	TradeRecordResultListener(TradeRecordActivity activity,TradeRecordAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			activity.records.clear();
			// The unchecked cast relies on the payload being a list of TradeRecordInfo. The
			// activity and the adapter then hold this same list object.
			activity.records = (List<TradeRecordInfo>) result.getAttach();
			if (activity.records == null || activity.records.size() == 0) {
				activity.setShareVisible(false);
			}else{
				// The share button ends visible if any record is successful or pending, else false; e.g.
				// failed then pending ends true.
				for (TradeRecordInfo info:activity.records) {
					if(info.status == TradeStatus.TRADE_STATUS_SUCCESS
							|| info.status == TradeStatus.TRADE_STATUS_PENDING){
						activity.setShareVisible(true);
						break;
					}
					activity.setShareVisible(false);
				}
			}
			// The adapter receives the list in every non-null case, including an empty one.
			adapter.setItems(activity.records);
		}else{
			activity.setShareVisible(false);
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		// Failures always hide the share button before any dialog or toast.
		activity.setShareVisible(false);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ae = (AgnettyException) e;
			// Code 100 opens the activity's dialog. Other codes and other exception types share
			// the record-query toast.
			if (ae.getCode() == 100) {
				activity.showDialog();
			}else{
				TaskUtil.showToast(activity, R.string.query_trade_record_failure);
			}
		}else{
			TaskUtil.showToast(activity, R.string.query_trade_record_failure);
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
