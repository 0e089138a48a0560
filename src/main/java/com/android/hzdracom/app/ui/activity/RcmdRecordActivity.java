/*
 * Lists the user's recommendation records in a ListView with a column header row and a footer. The
 * adapter starts empty and is handed, along with this activity, to RcmdRecordListener, which
 * receives the result of the single POST query sent in onCreate.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryRcmdRecordsHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.RcmdRecordAdapter;

public class RcmdRecordActivity extends BaseActivity {

	/**
	 * Inflates the header row and gives its user-ID and time columns a light gray background.
	 */
	private View createHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.rcmd_record_list_header, null);
		View userIdView = view.findViewById(R.id.rcmd_record_list_id_userId);
		View timeView = view.findViewById(R.id.rcmd_record_list_id_time);
		userIdView.setBackgroundResource(R.color.common_color_lite_gray);
		timeView.setBackgroundResource(R.color.common_color_lite_gray);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcmd_record_view);

		setTitleRes(R.string.rcmd_records);
		setBackVisible(true);

		ListView lv = (ListView) findViewById(R.id.rcmd_record_id_list);
		// 列表头部
		lv.addHeaderView(createHeaderView(), null, true);
		// Header and footer are both added before setAdapter, as older Android versions require
		// for a ListView.
		lv.setHeaderDividersEnabled(true);

		// 列表尾部
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.rcmd_record_list_footer, null);
		lv.addFooterView(footerView);

		// Starts with no items; RcmdRecordListener fills this adapter when the query returns.
		RcmdRecordAdapter adapter = new RcmdRecordAdapter(this, null);
		lv.setAdapter(adapter);

		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setHandler(QueryRcmdRecordsHandler.class)
				.setListener(new RcmdRecordListener(this, adapter))
				.execute();
	}
}
