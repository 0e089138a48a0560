/*
 * Shows the sign-in calendar grid. onCreate binds the views, gives a SignGridAdapter the shared
 * signInfo object, sets SignTaskItemClickListener on the grid and then calls querySignIndex.
 * querySignIndex and commitSign both POST to ServerConfig.startUrl with different handlers, and
 * each listener is handed this activity. signInfo is the state they share: its page value is sent
 * as signDays when a sign-in is committed, and its cursor value is used as the rule page URL.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitNewSignHandler;
import com.android.hzdracom.app.handler.QuerySignIndexHandler;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.pojo.PageListInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.SignGridAdapter;
import com.android.hzdracom.app.util.DisplayUtil;

/**
 * 签到
 *
 */
public class SignTaskActivity extends BaseActivity implements View.OnClickListener {
	private Button ruleButton;
	private GridView signGridView;
	SignGridAdapter signAdapter;

	/**
	 * The same instance is passed to the adapter in onCreate and read by commitSign and onClick,
	 * so all three work on one object.
	 */
	PageListInfo signInfo = new PageListInfo();

	TextView monthText;
	TextView signNumText;

	private void querySignIndex() {
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setHandler(QuerySignIndexHandler.class)
				.setListener(
                    new SignTaskLoadListener(this)
        		).execute();
	}

	/** 提交签到 */
	public void commitSign(final DetailInfo item, final int position) {
		// This intent only carries request parameters, signDays from signInfo.page and signId from
		// the clicked item; it is never started as an activity.
		Intent dt = new Intent();
		dt.putExtra("signDays", signInfo.page);
		dt.putExtra("signId", item.id);
		new HttpFuture.Builder(SignTaskActivity.this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setData(dt)
				.setHandler(CommitNewSignHandler.class)
				.setListener(new SignTaskSignListener(this, position)
				).execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The rule page opens in WebActivity with its URL read from signInfo.cursor at click
			// time, so the URL depends on what the index query put there.
			case R.id.sign_id_rule:
				final Intent signRule = new Intent(this,WebActivity.class);
				signRule.putExtra("title","签到规则");
				signRule.putExtra("url", signInfo.cursor);
				startActivity(signRule);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_task_activity);

		setTitleText("签到");
		setBackVisible(true);
		DisplayUtil.init(getApplicationContext());
		monthText = (TextView) findViewById(R.id.sign_id_text_month);
		signNumText = (TextView) findViewById(R.id.sign_id_text_sign_num);
		ruleButton = (Button) findViewById(R.id.sign_id_rule);
		ruleButton.setOnClickListener(this);
		signGridView = (GridView) findViewById(R.id.sign_id_gridview);

		// 添加签到日历的GridView
		signAdapter = new SignGridAdapter(this, signInfo);
		signGridView.setOnItemClickListener(new SignTaskItemClickListener(this));
		signGridView.setAdapter(signAdapter);
		// The adapter is already attached, so the grid exists before this request's reply reaches
		// SignTaskLoadListener.
		querySignIndex();
	}
}
