/*
 * Fills the trade detail screen from a request's Bundle payload: the header counts, the rule text
 * view and the adapter's items. Progress shows on start and hides whenever the request ends. A
 * null payload, and any failure other than code 100, show the same detail-query toast. Code 100
 * opens the activity's dialog.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.TradeDetailAdapter;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class TradeDetailResultListener extends AgnettyFutureListener {

	//访问外部类
	final TradeDetailActivity activity;
	//内部资源
	final TextView view;
	final TradeDetailAdapter adapter;
	
	TradeDetailResultListener(TradeDetailActivity activity,TextView view,TradeDetailAdapter adapter) {
		super();
		this.activity = activity;
		this.view = view;
		this.adapter = adapter;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			//设置顶部
			activity.allCountText.setText(Html.fromHtml("已兑换:<font color=#dd6315>" + bundle.getString("total") + "</font>次"));
			// amount must be an integer string. A missing or decimal value makes parseInt throw,
			// and then the amount, rule text and items that follow are never set.
			int amount = Integer.parseInt(bundle.getString("amount"));
			activity.allMoneyText.setText(Html.fromHtml("兑换金额:<font color=#dd6315>" + amount + "</font>元"));
			// The desc text is rendered through Html.fromHtml, so markup in it is shown as
			// formatting.
			String ruleText = bundle.getString("desc");
			ArrayList details = bundle.getParcelableArrayList("details");
			//设置规则
			view.setText(Html.fromHtml(ruleText));
			//加载数据
			adapter.setItems(details);
		}else{
			TaskUtil.showToast(activity, R.string.query_trade_detail_failure);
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
				TaskUtil.showToast(activity, R.string.query_trade_detail_failure);
			}
		}else{
			TaskUtil.showToast(activity, R.string.query_trade_detail_failure);
		}
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
