/*
 * Shows the prize-exchange screen. Cached trade types and exchange statistics are read from
 * AppPrefs and parsed into Bundles, so the list and the summary appear at once. Two POST requests
 * to ServerConfig.startUrl are then sent, and their listeners refresh the data. Tapping a list
 * item logs an analytics event and opens either TradeDetailActivity (QQ and Alipay types) or
 * TradeWebActivity with the item's web URL. The two HttpFuture objects are built once in onCreate
 * and re-executed from onResume, onRefresh and network-change events. The event-bus registration
 * lasts only from onResume to onPause.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryExchangesHandler;
import com.android.hzdracom.app.handler.QueryTradeTypesHandler;
import com.android.hzdracom.app.pojo.ExchangesInfo;
import com.android.hzdracom.app.pojo.TradeInfo;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.pojo.event.NetChangedEvent;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.RefreshListener;
import com.android.hzdracom.app.ui.adapter.TradeAdapter;
import com.android.hzdracom.app.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {

	private ListView tradeGridView;
	private HttpFuture tradeTypesFuture;
	private HttpFuture exchangesFuture;
	private TextView totalSumText;
	private TextView exchangeCountText;
	/**
	 * The adapter is built on the tradeInfos list, so entries in that list show after
	 * notifyDataSetChanged.
	 */
	TradeAdapter tradeListAdapter;
	/**
	 * Raw list of TradeInfo filled from the cached type data. onItemClick indexes it by list
	 * position, so its order must match the adapter's rows.
	 */
	ArrayList tradeInfos = null;
	TextView scoreText;
	int score = 0;
	String tradeUrl;
	Timer refreshTimer = null;
	Bundle unusedBundle;

	/**
	 * Checked before re-running the requests on a network change; while it is false, every
	 * NetChangedEvent triggers both requests.
	 */
	protected boolean netChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_activity);
		setTitleRes(R.string.main_trade_indicator);
		setBackVisible(true);
		
		// A blank cached string yields null, which leaves score at 0 and the list empty until data
		// arrives from the network.
		Bundle data = parseTradeTypes(AppPrefs.getTradeType(this));
		tradeGridView = (ListView) findViewById(R.id.trade_gridview);
		tradeInfos = new ArrayList();
		if (data != null) {
			// Bundle.getInt returns 0 when the key is absent, for example when the cached JSON had
			// no "score".
			score = data.getInt("score");
			ArrayList d = data.getParcelableArrayList("types");
			tradeUrl = data.getString("tradeUrl");
			if (d != null) {
				tradeInfos.addAll(d);
			}
		}
		tradeListAdapter = new TradeAdapter(this, tradeInfos);
		tradeGridView.setAdapter(tradeListAdapter);
		scoreText = (TextView) findViewById(R.id.trade_list_id_score);
		// The score is formatted into the string resource and then rendered as HTML, so the
		// resource may carry markup.
		scoreText.setText(Html.fromHtml(getString(R.string.trade_score, score)));
		findViewById(R.id.trade_list_id_records).setOnClickListener(this);
		
		totalSumText = (TextView) findViewById(R.id.trade_all_exchanges);
		exchangeCountText = (TextView) findViewById(R.id.trade_all_count);
		String exchangesData = AppPrefs.getExchangesData(this);
		// An empty cache skips the summary. parseExchanges returns null on a JSON error, and
		// showSummary ignores null.
		if(!TextUtils.isEmpty(exchangesData)) {
			Bundle bundle = parseExchanges(exchangesData);						
			showSummary(bundle);
		}

		// Both requests start after the cached views are bound, so their listeners update widgets
		// that already exist.
		requestTradeTypes();
		requestExchanges();
		tradeGridView.setOnItemClickListener(this);
		
	}

	/**
	 * Keys missing from the Bundle read as 0, so a body without "total" shows a sum of 0.
	 */
	void showSummary(Bundle bundle) {
		if(bundle != null) {
			final int exchangeNum = bundle.getInt("exchangeNum");
			final int total = bundle.getInt("total");
			exchangeCountText.setText(getString(R.string.trade_count_num, exchangeNum));
			totalSumText.setText(getString(R.string.trade_total_sum, total));
		}
	}

	/**
	 * Expects an object with optional "score", "left" and "tradeUrl" keys and a required "types"
	 * array. Each entry maps "type" through TradeType.fromValue to tradeType, "name" to tradeDate,
	 * "tradeId" to tradeId, "iconUrl" to tradeNote and "wapUrl" to tradeRef; "left" is stored but
	 * not read in this class.
	 */
	private Bundle parseTradeTypes(String data) {
		if (StringUtil.isBlank(data)) {
			return null;
		}

		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(data);
			if (json.has("score")) {
				int tempScore = json.getInt("score");
				bundle.putInt("score", tempScore);
			}
			if (json.has("left")) {
				int left = json.getInt("left");
				bundle.putInt("left", left);
			}
			if (json.has("tradeUrl")) {
				String tempUrl = json.getString("tradeUrl");
				bundle.putString("tradeUrl", tempUrl);
			}
			// getJSONArray throws when "types" is missing, so the returned Bundle then holds only
			// the scalar keys and has no "types" list.
			JSONArray jsonArray = json.getJSONArray("types");
			
			ArrayList typklist = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TradeInfo info = new TradeInfo();
				if (jsonObject.has("type")) {
					info.tradeType = TradeType.fromValue(jsonObject.getInt("type"));
				}
				if (jsonObject.has("name")) {
					info.tradeDate = jsonObject.getString("name");
				}
				if (jsonObject.has("tradeId")) {
					info.tradeId = jsonObject.getString("tradeId");
				}
				if (jsonObject.has("iconUrl")) {
					info.tradeNote = jsonObject.getString("iconUrl");
				}
				if (jsonObject.has("wapUrl")) {
					info.tradeRef = jsonObject.getString("wapUrl");
				}
				
				typklist.add(info);
			}
			bundle.putParcelableArrayList("types", typklist);

		} catch (Exception e) {
			// keep whatever was parsed before the error
		}
		return bundle;

	}
	
	/**
	 * Reads the wrapped form {"body": {...}}. Unlike parseTradeTypes, it returns null on any JSON
	 * error instead of a partial Bundle.
	 */
	Bundle parseExchanges(String data) {

		Bundle bundle = new Bundle();
		try {
			JSONObject object = new JSONObject(data);
			JSONObject jsonObj = object.getJSONObject("body");
			if (jsonObj.has("exchangeNum")) {
				int exchangeNum = jsonObj.getInt("exchangeNum");
				bundle.putInt("exchangeNum", exchangeNum);
			}
			if (jsonObj.has("total")) {
				int total = jsonObj.getInt("total");
				bundle.putInt("total", total);
			}
			
			// The "exchanges" list is parsed and stored, but showSummary reads only exchangeNum
			// and total.
			JSONArray jsonArray = jsonObj.getJSONArray("exchanges");
			ArrayList typklist = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ExchangesInfo info = new ExchangesInfo();
				
				if (jsonObject.has("nickName")) {
					info.nickName = jsonObject.getString("nickName");
				}
				if (jsonObject.has("amount")) {
					info.amount = jsonObject.getInt("amount");
				}
				if (jsonObject.has("exchangeTime")) {
					info.exchangeTime = jsonObject.getString("exchangeTime");
				}
				if (jsonObject.has("type")) {
					info.type = jsonObject.getInt("type");
				}
				typklist.add(info);
			}
			bundle.putParcelableArrayList("exchanges", typklist);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return bundle;

	}

	private void requestTradeTypes() {
		// 发起查询兑奖类型请求
		tradeTypesFuture = new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryTradeTypesHandler.class)
				.setListener(new TradeResultListener(this)).create();
		// The future is kept in a field so that onResume, onRefresh and network events re-run this
		// same request.
		tradeTypesFuture.execute();
	}

	private void requestExchanges() {
		exchangesFuture = new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryExchangesHandler.class)
				.setListener(new TradeBundleResultListener(this)).create();
		exchangesFuture.execute();
	}
	
	/**
	 * A second call does nothing, because the field is set to null after cancelling.
	 */
	private void cancelRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public void onClick(View srcView) {
		int viewId = srcView.getId();
		switch (viewId) {
		case R.id.trade_list_id_records:
			// 兑奖记录
			Intent intent = new Intent(this, TradeRecordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Ignores clicks that arrive before any type data has been loaded.
		if (tradeInfos == null || tradeInfos.isEmpty()) {
			return;
		}
		TradeInfo info = (TradeInfo) tradeInfos.get(position);
		if (info == null) {
			return;
		}
		// Analytics events: QQ and Alipay are recognised by tradeType and the rest by their
		// tradeId string. Ids other than "5", "6" and "7" log no event.
		if(info.tradeType == TradeType.TRADE_TYPE_QQ) {
			MobclickAgent.onEvent(this, "tradeForQQ");
		} else if(info.tradeType == TradeType.TRADE_TYPE_ALIPAY) {
			MobclickAgent.onEvent(this, "tradeForAlipay");
		} else if(info.tradeId.equals("5")) {
			MobclickAgent.onEvent(this, "tradeForFlow");
		} else if(info.tradeId.equals("6")) {
			MobclickAgent.onEvent(this, "tradeForMore");
		} else if(info.tradeId.equals("7")) {
			MobclickAgent.onEvent(this, "tradeForTicket");
		}
		
		// Only QQ and Alipay open the native detail screen, which receives the type's int value
		// and converts it back. Every other type opens the tradeRef page (from "wapUrl") in a
		// WebView. In both cases the JSON "name" field is the title.
		if (info.tradeType == TradeType.TRADE_TYPE_QQ || info.tradeType == TradeType.TRADE_TYPE_ALIPAY) {
			Intent intent = new Intent(this, TradeDetailActivity.class);
			intent.putExtra("title", info.tradeDate);
			intent.putExtra("tradeId", info.tradeId);
			intent.putExtra("type", info.tradeType.getValue());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, TradeWebActivity.class);
			intent.putExtra("title", info.tradeDate);
			intent.putExtra("wapUrl", info.tradeRef);
			startActivity(intent);
		}
	}
		
	/**
	 * Re-runs the futures built in onCreate rather than creating new ones, so both fields must
	 * already be set.
	 */
	@Override
	public void onRefresh() {
		cancelRefresh();
		tradeTypesFuture.execute();
		exchangesFuture.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRefresh();
	}
	
	@Override
	protected void onPause() {
		// Unregisters before super so no NetChangedEvent reaches a paused activity; this pairs
		// with the register call in onResume.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	
	/**
	 * EventBus delivers this on the main thread only while the activity is registered, which is
	 * between onResume and onPause.
	 */
	public void onEventMainThread(NetChangedEvent event) {
		LogUtil.i(this.getClass().getName() + "-------------NetChanged");
		if (!netChanged) {
			tradeTypesFuture.execute();
			exchangesFuture.execute();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the trade types are re-requested here. Exchange statistics refresh on create,
		// onRefresh or a network change.
		tradeListAdapter.notifyDataSetChanged();
		tradeTypesFuture.execute();
		MobclickAgent.onEvent(this, "tradeIndex");
		EventBus.getDefault().register(this);
	}
}
