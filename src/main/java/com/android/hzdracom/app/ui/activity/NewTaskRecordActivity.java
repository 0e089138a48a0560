/*
 * Shows two paged lists of the user's profit records, task records and underline records, and two
 * tab buttons switch between them by toggling which XListView is visible and setting
 * taskTabSelected. onCreate builds both lists and sends a first POST query for each. Before the
 * underline query answers, it shows any underline records cached in AppPrefs. Title-bar refresh
 * and load-more from either list both use taskTabSelected to pick the matching query, whose
 * listener also receives the start index. Underline records live in underlineRecords, which is
 * passed back to the underline adapter through setItems after each change.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryTaskRecordsHandler;
import com.android.hzdracom.app.handler.QueryUnderlineRecordsHandler;
import com.android.hzdracom.app.pojo.UnderlineRecordInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.RefreshListener;
import com.android.hzdracom.app.ui.adapter.TaskRecordAdapter;
import com.android.hzdracom.app.ui.adapter.UnderlineRecordAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTaskRecordActivity extends BaseActivity implements
		View.OnClickListener, RefreshListener, XListViewListener {

	/**
	 * Task record list
	 */
	private XListView taskRecordList;

	/**
	 * Task record adapter
	 */
	TaskRecordAdapter taskAdapter;

	/**
	 * Underline record list
	 */
	XListView underlineRecordList;

	/**
	 * Underline record button
	 */
	private Button underlineRecordButton;

	/**
	 * Underline record adapter
	 */
	private UnderlineRecordAdapter underlineAdapter;

	/**
	 * Backing list for the underline adapter; appendRecords and updateNickName change it and then
	 * pass it back through setItems.
	 */
	ArrayList underlineRecords;

	private Button taskRecordButton;

	/**
	 * True while the task tab is shown, and decides which list onRefresh and onLoadMore query;
	 * onCreate sets it to true before either list is wired up.
	 */
	private Boolean taskTabSelected;

	ArrayList taskRecords;

	/**
	 * Renames the first underline record whose userId equals userId and stops there; if none
	 * matches, the list is unchanged but still passed back to the adapter. Each record scanned
	 * before the match must have a non-null userId, since equals is called on it.
	 */
	private void updateNickName(String nickName, String userId) {
		int taskRecordSize = underlineRecords.size();
		for (int index = 0; index < taskRecordSize; index++) {
			UnderlineRecordInfo info = (UnderlineRecordInfo) underlineRecords
					.get(index);
			if (info.userId.equals(userId)) {
				info.nickName = nickName;
				break;
			}
		}
		underlineAdapter.setItems(underlineRecords);
	}

	/**
	 * A null or empty page turns off pull-to-load on the underline list instead of appending;
	 * otherwise the page goes after the existing records. For example, 20 records plus a page of
	 * 10 leaves 30 in underlineRecords.
	 */
	synchronized void appendRecords(ArrayList record) {
		if (record == null || record.size() == 0) {
			underlineRecordList.setPullLoadEnable(false);
		} else {
			underlineRecords.addAll(record);
			underlineAdapter.setItems(underlineRecords);
		}
	}

	/**
	 * Reads body.guys from the JSON text into UnderlineRecordInfo objects, copying each field only
	 * when present: inviteUserId into userId, guyProfit into score, picUrl into headUrl. Any JSON
	 * error, such as a missing body or guys, yields null, which appendRecords treats as an empty
	 * page.
	 */
	ArrayList parseRecords(String content) {
		try {
			JSONObject rootObject = new JSONObject(content);
			JSONObject bodyObject = rootObject.getJSONObject("body");

			JSONArray turnTablePrizes = bodyObject.getJSONArray("guys");
			ArrayList prizes = new ArrayList();

			for (int i = 0; i < turnTablePrizes.length(); i++) {
				JSONObject prizeObject = turnTablePrizes.getJSONObject(i);

				UnderlineRecordInfo prizeInfo = new UnderlineRecordInfo();
				if (prizeObject.has("inviteUserId")) {
					prizeInfo.userId = prizeObject.getString("inviteUserId");
				}
				if (prizeObject.has("nickName")) {
					prizeInfo.nickName = prizeObject.getString("nickName");
				}
				if (prizeObject.has("createTime")) {
					prizeInfo.createTime = prizeObject.getString("createTime");
				}
				if (prizeObject.has("guyProfit")) {
					prizeInfo.score = prizeObject.getInt("guyProfit");
				}
				if (prizeObject.has("picUrl")) {
					prizeInfo.headUrl = prizeObject.getString("picUrl");
				}
				prizes.add(prizeInfo);
			}
			return prizes;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Query task records.
	 * 
	 * @param startIndex
	 *            First index.
	 */
	private void queryTaskRecords(int startIndex) {
		// Both queries post to the same start URL, and the handler class sets what is requested;
		// startIndex is sent as the data and also given to the listener.
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setData(startIndex)
				.setHandler(QueryTaskRecordsHandler.class)
				.setListener(new NewTaskRecordLoadListener(this, startIndex))
				.execute();
	}

	private void queryUnderlineRecords(int startIndex) {
		new HttpFuture.Builder(this, "POST")
				.setUrl(ServerConfig.startUrl)
				.setData(startIndex)
				.setHandler(QueryUnderlineRecordsHandler.class)
				.setListener(
						new UnderlineRecordLoadListener(this, startIndex))
				.execute();
	}

	/**
	 * Restarts the visible tab's list from index 0.
	 */
	@Override
	public void onRefresh() {
		if (taskTabSelected) {
			queryTaskRecords(0);
		} else {
			queryUnderlineRecords(0);
		}
	}

	@Override
	public void onLoadMore() {
		// Skipped while the progress indicator is visible, so a second load is not started on top
		// of one already showing progress; otherwise the next page starts at the selected
		// adapter's current count.
		if (!isProgressVisible()) {
			if (taskTabSelected) {
				queryTaskRecords(taskAdapter.getCount());
			} else {
				queryUnderlineRecords(underlineAdapter.getCount());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 10001 with result data; its extras carry the new nickName and
		// the inviteUserId of the record to rename.
		if (requestCode == 10001
				&& data != null) {
			updateNickName(data.getExtras().getString("nickName"), data
					.getExtras().getString("inviteUserId"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each case hides the other list, swaps both buttons' backgrounds and text colors, and
		// sets taskTabSelected so that later refresh and load-more calls go to the list now shown.
		case R.id.task_record_button:
			underlineRecordList.setVisibility(View.INVISIBLE);
			underlineRecordButton
					.setBackgroundResource(R.drawable.underline_record_button_noclick);
			underlineRecordButton.setTextColor(getResources().getColor(
					R.color.task_record_button_click_color));
			taskRecordList.setVisibility(View.VISIBLE);
			taskRecordButton
					.setBackgroundResource(R.drawable.task_record_button_click);
			taskRecordButton.setTextColor(getResources().getColor(
					R.color.common_color_white));
			taskTabSelected = true;
			break;
		case R.id.underline_record_button:
			taskRecordList.setVisibility(View.INVISIBLE);
			taskRecordButton
					.setBackgroundResource(R.drawable.task_record_button_noclick);
			taskRecordButton.setTextColor(getResources().getColor(
					R.color.task_record_button_click_color));
			underlineRecordList.setVisibility(View.VISIBLE);
			underlineRecordButton
					.setBackgroundResource(R.drawable.underline_record_button_click);
			underlineRecordButton.setTextColor(getResources().getColor(
					R.color.common_color_white));
			taskTabSelected = false;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_task_record_activity);
		setTitleRes(R.string.horder_my_profit_title);
		setBackVisible(true);
		setRefreshVisible(true);
		setRefreshListener(this);

		// Task records list
		taskRecordList = (XListView) findViewById(R.id.task_record_list);
		taskRecordList.setXListViewListener(this);
		taskRecordList.setPullLoadEnable(true);
		taskRecordList.setPullRefreshEnable(false);
		// The task adapter starts with no items; results arrive through the task query's listener.
		taskAdapter = new TaskRecordAdapter(this, null);
		taskRecordList.setAdapter(taskAdapter);
		taskRecords = new ArrayList();

		// Set task record button click
		taskRecordButton = (Button) findViewById(R.id.task_record_button);
		findViewById(R.id.task_record_button).setOnClickListener(this);

		taskTabSelected = true;

		queryTaskRecords(0);

		// Underline record list
		underlineRecordList = (XListView) findViewById(R.id.underline_record_list);
		underlineRecordList.setXListViewListener(this);
		underlineRecordList.setPullLoadEnable(true);
		underlineRecordList.setPullRefreshEnable(false);
		underlineRecords = new ArrayList();
		// The adapter is given the same list object that appendRecords and updateNickName change.
		underlineAdapter = new UnderlineRecordAdapter(this, underlineRecords);
		underlineRecordList.setAdapter(underlineAdapter);
		// Starts hidden to match taskTabSelected being true.
		underlineRecordList.setVisibility(View.INVISIBLE);

		// Set underline record button click
		underlineRecordButton = (Button) findViewById(R.id.underline_record_button);
		findViewById(R.id.underline_record_button).setOnClickListener(this);

		// Cached underline records are shown first, and a fresh query from index 0 is sent
		// afterwards.
		String underlineRecord = AppPrefs.getUnderlineRecord(this);
		if (!TextUtils.isEmpty(underlineRecord)) {
			appendRecords(parseRecords(underlineRecord));
		}

		queryUnderlineRecords(0);
	}

	@Override
	protected void onDestroy() {
		if (taskTabSelected) {
			taskRecordList.setPullLoadEnable(true);
		} else {
			underlineRecordList.setPullLoadEnable(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Logs the myProfit analytics event on every resume.
		MobclickAgent.onEvent(this, "myProfit");
		super.onResume();
	}
}
