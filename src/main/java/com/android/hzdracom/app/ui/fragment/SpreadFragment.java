/*
 * Lays out a rule header and an ad list in code. The ads load once, on first visibility, through
 * QueryShareIndexHandler and SpreadIndexListener. After a share result, profit is queried through
 * QueryShareProfitHandler and SpreadProfitListener. The adapter wraps the ads list itself, so
 * changes to ads appear once the adapter is notified.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryShareIndexHandler;
import com.android.hzdracom.app.handler.QueryShareProfitHandler;
import com.android.hzdracom.app.pojo.ShareInfo;
import com.android.hzdracom.app.ui.activity.ShareRuleActivity;
import com.android.hzdracom.app.ui.activity.ShareWebActivity;
import com.android.hzdracom.app.ui.adapter.ShareTaskAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 传播矿区：分享广告任务列表。点击打开 ShareWebActivity，分享成功（结果100）后查询该广告的收益
 */
public class SpreadFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	/**
	 * Backs the adapter, the item click and the rule text at once; its order is the list's row
	 * order.
	 */
	List ads = new ArrayList();
	ShareTaskAdapter adapter;
	private TextView ruleText;

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		ruleText = new TextView(activity);
		ruleText.setText(R.string.share_rule);
		ruleText.setPadding(20, 20, 20, 20);
		ruleText.setOnClickListener(this);
		root.addView(ruleText);
		ListView listView = new ListView(activity);
		adapter = new ShareTaskAdapter(activity, ads);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// BaseListFragment reads rootView right after initView returns, so it must be set here.
		rootView = root;
	}

	@Override
	protected void onLazyLoad() {
		loadAds();
	}

	final void loadAds() {
		new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl)
				.setHandler(QueryShareIndexHandler.class).setListener(new SpreadIndexListener(this)).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShareWebActivity.class);
		// position indexes ads directly, which holds because this ListView has no header views.
		intent.putExtra("shareInfo", (ShareInfo) ads.get(position));
		// Started from the activity, which forwards every result here.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == ruleText) {
			// The rule text is rebuilt on every click from the ads loaded at that moment, one line
			// per ad giving its share score, per-read score and maximum.
			StringBuilder rule = new StringBuilder();
			for (Object o : ads) {
				ShareInfo info = (ShareInfo) o;
				rule.append(info.adName).append("：分享一次得").append(info.shareScore).append("钻，好友每阅读一次得")
						.append(info.browseScore).append("钻，最多得").append(info.maxTotalScore).append("钻\n");
			}
			Intent intent = new Intent(activity, ShareRuleActivity.class);
			intent.putExtra("shareRule", rule.toString());
			startActivity(intent);
		}
	}

	/**
	 * ShareWebActivity sets result 100 with the adId after a share is committed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, such as RESULT_CANCELED after a back press, send no request; a
		// missing adId extra falls back to 0.
		if (resultCode == 100 && data != null) {
			int adId = data.getIntExtra("adId", 0);
			// adId is passed both as request data and to the listener, so the profit reply can be
			// matched to its ad.
			new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl).setData(adId)
					.setHandler(QueryShareProfitHandler.class).setListener(new SpreadProfitListener(this, adId)).execute();
		}
	}
}
