/*
 * Handles the result of the trade request from TradeConfirmDialog through the host activity. The
 * progress indicator is shown on start and hidden on completion or exception. The code in the
 * result Bundle picks the toast: 100 gives success, 500 and 501 give their own messages, and any
 * other code or a missing attach gives the failure message.
 */
package com.android.hzdracom.app.ui.dialog;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

class TradeResultListener extends AgnettyFutureListener {
	
	final TradeConfirmDialog dialog;
	TradeResultListener(TradeConfirmDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		dialog.activity.setProgressVisible(false);
		if(result.getAttach() != null){
			Bundle bundle = (Bundle)result.getAttach();
			// A missing code key reads as 0 from Bundle.getInt, which falls into the failure
			// branch.
			int code = bundle.getInt("code");
			if(code == 100){
				TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_success);
			}
			else if(code == 500){
				TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_score);
			}
			else if(code == 501){
				TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_type);
			}
			else{
				TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_failure);
			}
		}
		else{
			TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_failure);
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		dialog.activity.setProgressVisible(false);
		Exception e = result.getException();
		if(e instanceof AgnettyException){
			int errorCode = ((AgnettyException)e).getCode();
			// Error code 100 opens the activity's own dialog through showDialog instead of a
			// toast; other codes and exceptions that are not AgnettyExceptions show the failure
			// toast.
			if(errorCode == 100){
				dialog.activity.showDialog();
			}	
			else{
				TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_failure);
			}
		}
		else{
			TaskUtil.showToast(dialog.activity, R.string.trade_detail_trade_failure);
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		dialog.activity.setProgressVisible(true);
	}
}
