/*
 * Handles the exchange data request for the trade activity. A JSON payload is saved to
 * preferences, parsed into a Bundle and shown as the summary. netChanged records whether data
 * arrived.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.util.AppPrefs;

class TradeBundleResultListener extends AgnettyFutureListener {

	//访问外部类
	final TradeActivity activity;

	TradeBundleResultListener(TradeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			String jsonString = (String) result.getAttach();
			//保存兑换数据
			AppPrefs.setExchangesData(activity, jsonString);
			//转换数据
			Bundle bundle = activity.parseExchanges(jsonString);
			activity.showSummary(bundle);
			activity.netChanged = true;
		}else{
			activity.netChanged = false;
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ae = (AgnettyException) e;
			// Only code 100 gets a response, which opens the activity's dialog. Other exceptions
			// are dropped without any message.
			if (ae.getCode() == 100 ) {
				activity.showDialog();
			}
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
}
