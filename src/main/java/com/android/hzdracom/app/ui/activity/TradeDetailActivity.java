/*
 * Shows one QQ or Alipay exchange option. The title, tradeId and type come from the launching
 * Intent, and the matching account panel is shown. A POST to ServerConfig.startUrl carrying
 * tradeId and type fills the list and the footer rule text through TradeDetailResultListener. The
 * bound accounts are read from AppCache.currentUser and read again in onResume, so edits made in
 * UserActivity appear on return.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.handler.QueryTradeDetailHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.TradeDetailAdapter;

public class TradeDetailActivity extends BaseActivity implements View.OnClickListener {

	TextView allCountText;
	TextView allMoneyText;

	private TextView accountIdText = null;
	private TextView accountSetButton = null;
	private TextView qqAccountText = null;
	private TextView qqSetButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_detail_activity);
		setBackVisible(true);

		allCountText = (TextView) findViewById(R.id.trade_detail_allcount);
		allMoneyText = (TextView) findViewById(R.id.trade_detail_allmoney);

		ListView tradeListView = (ListView) findViewById(R.id.trade_detail_id_list);
		// The footer is inflated here so its rule TextView can be handed to the result listener
		// before the request runs.
		View footer = LayoutInflater.from(this).inflate(R.layout.trade_detail_list_footer, null);
		TextView ruleText = (TextView) footer.findViewById(R.id.trade_detail_list_id_rule);
		tradeListView.addFooterView(footer);
		tradeListView.setFooterDividersEnabled(false);

		Intent intent = getIntent();
		setTitleText(intent.getStringExtra("title"));
		String tradeId = intent.getStringExtra("tradeId");
		// Defaults to 0 when the extra is missing. Only TRADE_TYPE_ALIPAY's value selects the
		// Alipay panel; any other value shows the QQ panel.
		int type = intent.getIntExtra("type", 0);
		Bundle inputData = new Bundle();
		inputData.putString("tradeId", tradeId);
		inputData.putInt("type", type);
		
		LinearLayout alipayLayout = (LinearLayout) findViewById(R.id.trade_detail_alipay);
		LinearLayout qqLayout = (LinearLayout) findViewById(R.id.trade_detail_qq);

		accountIdText = (TextView) findViewById(R.id.trade_account_id);
		accountSetButton = (TextView) findViewById(R.id.trade_setting_id_records);
		qqAccountText = (TextView) findViewById(R.id.trade_qq_account);
		qqSetButton = (TextView) findViewById(R.id.trade_setting_qq_records);

		// Must run after the four account views are looked up above, since both methods write to
		// them.
		updateAccountId();
		updateQqAccount();

		accountSetButton.setOnClickListener(this);
		qqSetButton.setOnClickListener(this);
		if (type == TradeType.TRADE_TYPE_ALIPAY.getValue()) {
			alipayLayout.setVisibility(View.VISIBLE);
			qqLayout.setVisibility(View.GONE);
		} else {
			alipayLayout.setVisibility(View.GONE);
			qqLayout.setVisibility(View.VISIBLE);
		}

		// The adapter starts with no data; the result listener fills it once the response arrives.
		TradeDetailAdapter adapter = new TradeDetailAdapter(this, null, TradeType.fromValue(type));
		tradeListView.setAdapter(adapter);

		// The request is not kept in a field, so it runs once per onCreate; the listener gets
		// ruleText and the adapter to update.
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(inputData).setHandler(QueryTradeDetailHandler.class)
				.setListener(new TradeDetailResultListener(this, ruleText, adapter)).execute();

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateQqAccount();
		updateAccountId();
	}

	/**
	 * A null or empty account fills the label with an empty value. The button reads "set" when
	 * StringUtil.isBlank holds for the account, otherwise "modify".
	 */
	private void updateAccountId() {
		if ("".equals(AppCache.currentUser.alipay) || AppCache.currentUser.alipay == null) {
			accountIdText.setText(getString(R.string.trade_account_id, ""));
		} else {
			accountIdText.setText(getString(R.string.trade_account_id, AppCache.currentUser.alipay));
		}
		if (StringUtil.isBlank(AppCache.currentUser.alipay)) {
			accountSetButton.setText(R.string.trade_set_btn_name);
		} else {
			accountSetButton.setText(R.string.trade_modify_btn_name);
		}
	}

	/**
	 * Same rules as updateAccountId, applied to the QQ account.
	 */
	private void updateQqAccount() {
		if ("".equals(AppCache.currentUser.qq) || AppCache.currentUser.qq == null) {
			qqAccountText.setText(getString(R.string.trade_detail_qq_account, ""));
		} else {
			qqAccountText.setText(getString(R.string.trade_detail_qq_account, AppCache.currentUser.qq));
		}
		if (StringUtil.isBlank(AppCache.currentUser.qq)) {
			qqSetButton.setText(R.string.trade_set_btn_name);
		} else {
			qqSetButton.setText(R.string.trade_modify_btn_name);
		}
	}

	/**
	 * Both buttons open UserActivity, where the accounts are edited; onResume then refreshes the
	 * labels.
	 */
	@Override
	public void onClick(View srcView) {
		int viewId = srcView.getId();
		switch (viewId) {
		case R.id.trade_setting_id_records:
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			break;
		case R.id.trade_setting_qq_records:
			Intent qqItent = new Intent(this, UserActivity.class);
			startActivity(qqItent);

			break;

		default:
			break;
		}
	}
}
