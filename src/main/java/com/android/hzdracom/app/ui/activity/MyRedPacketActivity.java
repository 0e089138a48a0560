/*
 * Shows the user's red packets in two modes held in type: 1 for received packets and 2 for sent
 * ones. Each mode has its own XListView, adapter and item list. loadPage posts a paged query
 * carrying type, start and size, MyRedPacketLoadListener receives the response, and loadData turns
 * the JSON into rows for the list that matches the current type. The refreshing flag, set by
 * onRefresh and cleared by onLoadMore, decides whether a page replaces the list or is added to its
 * end. The mode dialog hands the switch between types to separate listener classes.
 */
package com.android.hzdracom.app.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.MyRedPacketHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CommentInfo;
import com.android.hzdracom.app.pojo.StatusInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.RedModeAdapter;
import com.android.hzdracom.app.ui.adapter.RedSendAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 * 
 */
public class MyRedPacketActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {

	Context context;

	Button modeButton;
	private RedModeAdapter receiveAdapter;
	private RedSendAdapter sendAdapter;

	private TextView totalScoreView;
	private TextView redNumberView;
	private ImageView headView;
	private TextView nicknameView;
	XListView receiveList;
	XListView sendList;
	String[] modes;
	/**
	 * Decides both which list loadData fills and which count label it shows. It starts at 1, the
	 * received mode.
	 */
	int type = 1;
	/**
	 * When true, the next page starts the list over: the refresh indicator is stopped and the list
	 * is cleared before rows are added.
	 */
	boolean refreshing = false;
	/**
	 * Each list is given by reference to its adapter, so it is changed in place.
	 */
	private List receiveItems = new ArrayList();
	private List sendItems = new ArrayList();

	/**
	 * 加载列表
	 */
	void loadData(String json) {
		// Expects an object holding body.totalScore, body.totalCount and body.list. A missing key
		// throws a JSONException, caught below, which stops the update at that point; anything set
		// before it stays changed.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jobj = new JSONObject(json);
				JSONObject bodyObj = jobj.getJSONObject("body");
				int score = bodyObj.getInt("totalScore");
				int count = bodyObj.getInt("totalCount");
				totalScoreView.setText(score + "");
				// count fills a format string resource: receive_red_number in the received mode,
				// send_red_total otherwise.
				if (type == 1) {
					redNumberView.setText(getString(
							R.string.receive_red_number, count));
				} else {
					redNumberView.setText(getString(R.string.send_red_total,
							count));
				}
				JSONArray listObjs = bodyObj.getJSONArray("list");
				if (type == 1) {
					JSONObject listObj;
					CommentInfo comment;
					List<CommentInfo> temp = new ArrayList<CommentInfo>();
					// Received rows become CommentInfo objects for RedModeAdapter, and sent rows
					// further down become StatusInfo objects for RedSendAdapter.
					for (int i = 0; i < listObjs.length(); i++) {
						listObj = listObjs.getJSONObject(i);

						comment = new CommentInfo();
						comment.commentId = listObj.optInt("id");
						comment.content = listObj.optString("nickname");
						comment.author = listObj.optString("iconUrl");
						comment.likes = listObj.optInt("score");
						comment.createTime = listObj.optString("userId");
						comment.avatar = listObj.optString("time");

						temp.add(comment);
					}
					// An empty page shows a toast and turns off pull-to-load on that list, which
					// ends paging for it. A page with rows turns pull-to-load back on.
					if (temp == null || temp.isEmpty()) {
						TaskUtil.showToast(context, R.string.data_bull);
						receiveList.setPullLoadEnable(false);
					} else {
						receiveList.setPullLoadEnable(true);
						// Only a refresh clears the list; a load-more page is added after the rows
						// already there.
						if (refreshing) {
							receiveList.stopRefresh();
							receiveItems.clear();
						}
						receiveItems.addAll(temp);
						receiveAdapter.notifyDataSetChanged();
					}
				} else if (type == 2) {
					JSONObject listObj;
					StatusInfo status;
					List<StatusInfo> temp = new ArrayList();
					for (int i = 0; i < listObjs.length(); i++) {
						listObj = listObjs.getJSONObject(i);
						status = new StatusInfo();
						status.code = listObj.optInt("allValue");
						status.total = listObj.optInt("useCount");
						status.message = listObj.optString("createTime");

						temp.add(status);
					}
					if (temp == null || temp.isEmpty()) {
						TaskUtil.showToast(context, R.string.data_bull);
						sendList.setPullLoadEnable(false);
					} else {
						sendList.setPullLoadEnable(true);
						if (refreshing) {
							sendList.stopRefresh();
							sendItems.clear();
						}
						sendItems.addAll(temp);
						sendAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**************************************** 事件处理 ********************************************/

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		refreshing = true;
		// A refresh reloads from offset 0, using the page size of 12 that this class uses
		// everywhere.
		loadPage(0, 12);
	}

	/**
	 * 分页查询
	 */
	public void loadPage(int start, int count) {
		// The bundle carries the current type, the offset and the page size. It is posted to
		// ServerConfig.startUrl with MyRedPacketHandler, and the listener holds this activity.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("start", start);
		bundle.putInt("size", count);
		new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl)
				.setData(bundle).setHandler(MyRedPacketHandler.class)
				.setListener(new MyRedPacketLoadListener(this)).execute();
	}

	/**
	 * 展示模式选择框
	 */
	public void showModeDialog() {
		// The dialog marks the current mode by showing its icon and making the other INVISIBLE.
		// Each row's listener receives both icons and the dialog, so changing type is left to
		// those listeners.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_listview, null);
		RelativeLayout modeOne = (RelativeLayout) view
				.findViewById(R.id.my_receive_money);
		RelativeLayout modeTwo = (RelativeLayout) view
				.findViewById(R.id.my_send_money);
		ImageView iv1 = (ImageView) view.findViewById(R.id.my_receive_iv);
		ImageView iv2 = (ImageView) view.findViewById(R.id.my_send_iv);
		Dialog dialog = new Dialog(context, R.style.Common_Dialog);
		dialog.setContentView(view);
		dialog.show();
		if (type == 1) {
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
		} else {
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.VISIBLE);
		}
		modeOne.setOnClickListener(new RedPacketTypeOneListener(this, iv1, iv2,
				dialog));
		modeTwo.setOnClickListener(new RedPacketTypeTwoListener(this, iv1, iv2,
				dialog));
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// Pages are requested only when isProgressVisible() is false. The offset is the current adapter
		// count for the selected type.
		if (!isProgressVisible()) {
			refreshing = false;
			if (type == 1) {
				// For example, with 24 received rows loaded, this asks for start 24 and size 12.
				loadPage(receiveAdapter.getCount(), 12);
			} else {
				loadPage(sendAdapter.getCount(), 12);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 处理模式
		case R.id.red_mode:
			showModeDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_redpacket_activity);

		context = this;
		setBackVisible(true);
		setTitleText(getResources().getString(R.string.my_red_packet));
		totalScoreView = (TextView) findViewById(R.id.totalScore);
		redNumberView = (TextView) findViewById(R.id.red_number);
		headView = (ImageView) findViewById(R.id.red_head_portrait);
		nicknameView = (TextView) findViewById(R.id.user_nikename);
		modeButton = (Button) findViewById(R.id.red_mode);
		modeButton.setOnClickListener(this);

		receiveList = (XListView) findViewById(R.id.red_receive_list);
		sendList = (XListView) findViewById(R.id.red_send_list);

		receiveAdapter = new RedModeAdapter(context, receiveItems);
		receiveList.setAdapter(receiveAdapter);
		receiveList.setXListViewListener(this);
		// Both lists start with pull-to-load on and pull-to-refresh off. They share this activity
		// as their listener, so onLoadMore picks the list by type.
		receiveList.setPullLoadEnable(true);
		receiveList.setPullRefreshEnable(false);

		sendAdapter = new RedSendAdapter(context, sendItems);
		sendList.setAdapter(sendAdapter);
		sendList.setXListViewListener(this);
		sendList.setPullLoadEnable(true);
		sendList.setPullRefreshEnable(false);

		modes = getResources().getStringArray(R.array.my_red_mode);

		// The head image and nickname come from AppCache.currentUser, which must be set before
		// this screen opens.
		AppImageLoader.getInstance().displayRoundImage(headView,
				AppCache.currentUser.headUrl, R.drawable.app_user_head_pic);
		if (StringUtil.isNotBlank(AppCache.currentUser.nickName)) {
			nicknameView.setText(AppCache.currentUser.nickName);
		} else {
			nicknameView.setText(AppCache.currentUser.nickName);
		}
		// The first page uses start 0 while refreshing is still false, so its rows are added to
		// the empty lists.
		loadPage(0, 12);
	}

}
