/*
 * Loads the trade screen's bundle. The score, trade URL and trade types are copied into the
 * activity, the score is shown and saved to preferences, and the list adapter is told to refresh.
 * netChanged marks whether a payload arrived. Exceptions are acted on only for code 100, which
 * opens the dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.Html;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;

class TradeResultListener extends AgnettyFutureListener {

	//访问外部类
	final TradeActivity activity;

	TradeResultListener(TradeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			activity.unusedBundle = (Bundle) result.getAttach();
			// Bundle.getInt returns 0 when "score" is absent, so a bundle without a score shows
			// and saves 0.
			activity.score = activity.unusedBundle.getInt("score");
			activity.tradeUrl = activity.unusedBundle.getString("tradeUrl");
			ArrayList infoes = activity.unusedBundle.getParcelableArrayList("types");
			// tradeInfos is cleared and refilled in place rather than replaced, so anything
			// holding that list object sees the new items.
			activity.tradeInfos.clear();
			activity.tradeInfos.addAll(infoes);
			// The score is formatted into the trade_score string resource and rendered as HTML.
			activity.scoreText.setText(Html.fromHtml(activity.getString(R.string.trade_score, activity.score)));
			AppPrefs.setToolUsescore(activity, activity.score);
			activity.tradeListAdapter.notifyDataSetChanged();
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
