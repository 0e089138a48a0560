/*
 * Shows a paged list of invite records, one row per invited user, with a total count and a total
 * score above it. onCreate first fills the list from a cached response kept in AppPrefs, then
 * requests the first page from offset 0. Each later page is requested from the number of rows
 * already shown, and the request is given an UnderlineRecordListener built with this activity and
 * that offset. parseRecords turns a response body into rows and also refreshes both totals, while
 * addRecords appends the rows to the single records list that backs the adapter. A result for
 * request 10001 renames one row in place.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryUnderlineRecordsHandler;
import com.android.hzdracom.app.pojo.UnderlineRecordInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.UnderlineRecordAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnderlineRecordActivity extends BaseActivity implements XListViewListener {

	private TextView totalNumView;
	private TextView totalScoreView;
	XListView listView;
	private UnderlineRecordAdapter adapter;
	/**
	 * Raw list of UnderlineRecordInfo. It is the same instance handed to the adapter in onCreate,
	 * and addRecords and updateNickName change it in place.
	 */
	ArrayList records;
	
	/**
	 * Changes only the first row whose userId matches, then hands the list back to the adapter so
	 * the row redraws. If nothing matches, the list is unchanged but is still handed back.
	 */
	private void updateNickName(String nickName ,String inviteUserId) {
		for (int i = 0; i < records.size(); i++) {
			UnderlineRecordInfo record = (UnderlineRecordInfo) records.get(i);
			if (record.userId.equals(inviteUserId)) {
				record.nickName = nickName;
				break;
			}
		}
		
		adapter.setItems(records);
	}
	/**
	 * A null list means the parse failed, and an empty list means the server had no more rows.
	 * Both turn off pull-to-load, so one bad response also ends paging.
	 */
	synchronized void addRecords(ArrayList records) {
		// 没有记录，则停止加载更多
		if (records == null || records.size() == 0) {
			listView.setPullLoadEnable(false);
			return;
		}
		
		this.records.addAll(records);
		adapter.setItems(this.records);
	}

	/**
	 * Besides returning rows, this updates the two total views from guyNum and guyTotalProfit. It
	 * returns null on any JSON error. A guy object missing a key keeps that field at the
	 * UnderlineRecordInfo default.
	 */
	ArrayList parseRecords(String respMsg) {
		ArrayList records = null; 
		try {
			JSONObject json = new JSONObject(respMsg);
			JSONObject body = json.getJSONObject("body");
			
			totalNumView.setText(Html.fromHtml(getString(R.string.underline_record_text_num, body.getInt("guyNum"))));
			totalScoreView.setText(Html.fromHtml(getString(R.string.underline_record_text_score, body.getInt("guyTotalProfit"))));
			
			JSONArray guys = body.getJSONArray("guys");
			
			records = new ArrayList();
			for (int i = 0; i < guys.length(); i++) {
				JSONObject o = guys.getJSONObject(i);
				UnderlineRecordInfo record = new UnderlineRecordInfo();
				if (o.has("inviteUserId")) {
					record.userId = o.getString("inviteUserId");
				}
				
				if (o.has("nickName")) {
					record.nickName = o.getString("nickName");
				}
				
				if (o.has("createTime")) {
					record.createTime = o.getString("createTime");
				}
				
				if (o.has("guyProfit")) {
					record.score = o.getInt("guyProfit");
				}
				records.add(record);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			records = null;
		}
		return records;
	}
	
	/**
	 * The offset is sent as the request data and also given to the listener, so the reply can be
	 * matched to the page it answers.
	 */
	private void loadRecords(int offset) {
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setData(offset)
				.setHandler(QueryUnderlineRecordsHandler.class)
				.setListener(new UnderlineRecordListener(this, offset))
				.execute();
	}


	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		// Skipped while a progress indicator is showing, so a second pull cannot start a duplicate
		// request. The offset is the number of rows already shown: with 20 rows, the next request
		// asks from 20.
		if (!isProgressVisible()) {
			loadRecords(adapter.getCount());
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 10001 is the request code this screen expects back with the extras "nickName" and
		// "inviteUserId".
		if (requestCode == 10001 && data != null) {
			updateNickName(data.getExtras().getString("nickName") ,data.getExtras().getString("inviteUserId"));
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.underline_record_view);
		setTitleRes(R.string.underline_records);
		setBackVisible(true);
		
		totalNumView = (TextView) findViewById(R.id.underline_record_id_num);
		totalScoreView = (TextView) findViewById(R.id.underline_record_id_score);
		
		// Totals show 0 until a cached or live response supplies real values.
		totalNumView.setText(Html.fromHtml(getString(R.string.underline_record_text_num, 0)));
		totalScoreView.setText(Html.fromHtml(getString(R.string.underline_record_text_score, 0)));
		
		listView = (XListView) findViewById(R.id.underline_record_id_list);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		
		records = new ArrayList();
		adapter = new UnderlineRecordAdapter(this, records);
		listView.setAdapter(adapter);
		
		// The cached response is parsed first so the list is not empty while the network request
		// for offset 0 runs.
		String respMsg = AppPrefs.getUnderlineRecord(this);
		if (!TextUtils.isEmpty(respMsg)) {
			addRecords(parseRecords(respMsg));
		}
		
		loadRecords(0);
	}

	@Override
	protected void onDestroy() {
		listView.setPullLoadEnable(true);
		super.onDestroy();
	}
	
}
