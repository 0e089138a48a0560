/*
 * Confirmation dialog for a trade: OK sends a trade request for the detail and type given at
 * construction, and Cancel just closes the dialog. submitTrade adds the user account data that the
 * trade type needs, read from AppCache.currentUser. If that data is blank, it shows a bind prompt
 * and opens UserActivity instead of sending. The request goes out through TradeHandler with a
 * TradeResultListener, which drives the host activity's progress indicator and toasts through the
 * package-visible activity field.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.TradeHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.TradeDetailInfo;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.ui.activity.UserActivity;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.TaskUtil;

public class TradeConfirmDialog extends BaseDialog implements View.OnClickListener {
	
	private TradeDetailInfo tradeInfo;
	private TradeType tradeType;
	BaseActivity activity;

	public TradeConfirmDialog(BaseActivity activity, int theme, TradeDetailInfo info, TradeType type) {
		super(activity, theme);
		this.activity = activity;
		tradeInfo = info;
		tradeType = type;
	}

	/**
	 * The bundle carries detailId and the numeric type, and data0 and data1 depend on the case. QQ
	 * sends qq; ALIPAY sends alipay and realName, and both are required; PHONE and FLOW send
	 * phone. A type with no case here is sent without data0.
	 */
	private void submitTrade(TradeDetailInfo info){
		Bundle bundle = new Bundle();
		bundle.putString("detailId", info.detailId);
		bundle.putInt("type", tradeType.getValue());
		switch(tradeType){
			case TRADE_TYPE_QQ:				
				if(StringUtil.isBlank(AppCache.currentUser.qq)){
					TaskUtil.showToast(activity, R.string.trade_detail_bind_qq);
					Intent intent = new Intent(activity, UserActivity.class);
					activity.startActivity(intent);
					return;
				}				
				bundle.putString("data0", AppCache.currentUser.qq);				
				break;
			case TRADE_TYPE_ALIPAY:
				if(StringUtil.isBlank(AppCache.currentUser.alipay)||StringUtil.isBlank(AppCache.currentUser.realName)){
					TaskUtil.showToast(activity, R.string.trade_detail_bind_alipay);
					Intent intent = new Intent(activity, UserActivity.class);
					activity.startActivity(intent);
					return;
				}
				bundle.putString("data0", AppCache.currentUser.alipay);
				bundle.putString("data1", AppCache.currentUser.realName);				
				break;
			case TRADE_TYPE_PHONE:
				if(StringUtil.isBlank(AppCache.currentUser.phone)){
					TaskUtil.showToast(activity, R.string.trade_detail_bind_phone);
					Intent intent = new Intent(activity, UserActivity.class);
					activity.startActivity(intent);
					return;
				}
				bundle.putString("data0", AppCache.currentUser.phone);
				break;
			case TRADE_TYPE_FLOW:
				if(StringUtil.isBlank(AppCache.currentUser.phone)){
					TaskUtil.showToast(activity, R.string.trade_detail_bind_phone);
					Intent intent = new Intent(activity, UserActivity.class);
					activity.startActivity(intent);
					return;
				}
				bundle.putString("data0", AppCache.currentUser.phone);
				break;
		}
		new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl).setHandler(
				TradeHandler.class).setData(bundle)
				.setListener(new TradeResultListener(this)).execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.trade_confirm_id_cancel:
				cancel();
				break;
			// The dialog closes as soon as submitTrade returns, whether it started the request or
			// returned early to open UserActivity. The result listener only works through
			// dialog.activity.
			case R.id.trade_confirm_id_ok:
				submitTrade(tradeInfo);
				cancel();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.trade_confirm_dialog, null));
		findViewById(R.id.trade_confirm_id_cancel).setOnClickListener(this);
		findViewById(R.id.trade_confirm_id_ok).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
