/*
 * Shows a menu screen with a grid of six entries, a row of five level icons, a profit figure and a
 * closable notice bar. onCreate binds the views, registers with EventBus and fills the grid. Taps
 * on the grid, the setting icon or the user-prop row open other activities, and the close button
 * hides the notice. Each resume posts a request whose reply goes to HordeInfoListener, and a
 * MessageEvent2 with code 100 can swap the first grid cell's icon. menuItems is shared between
 * buildMenuItems and onItemClick, which indexes it by grid position.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryHordeHandler;
import com.android.hzdracom.app.pojo.HordeMenuItem;
import com.android.hzdracom.app.pojo.event.MessageEvent2;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.FunctionListener;
import com.android.hzdracom.app.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HordeActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, FunctionListener {

	private ImageView settingIcon;
	TextView peopleText;
	TextView profitText;
	/**
	 * Level icons in display order; showLevel fills them left to right starting at levelIcon0.
	 */
	private ImageView levelIcon0, levelIcon1, levelIcon2, levelIcon3,
			levelIcon4;

	LinearLayout userPropLayout;

	private GridView gridView;

	View noticeLayout;
	TextView noticeText;
	private ImageView noticeClose;

	/**
	 * Raw list of HordeMenuItem, built once in onCreate; onItemClick reads a grid position as an
	 * index into it.
	 */
	List menuItems;

	// Fills one icon per whole level step, then a half icon for a fractional remainder.
	void showLevel(float level) {
		// The cast truncates toward zero, so 3.5 gives lv 3 and the first switch fills icons 0 to
		// 2.
		int lv = (int) level;
		// Only values 1 to 5 fill icons, while 0, negatives and values above 5 fall to default.
		// This method only sets backgrounds and never clears them.
		switch (lv) {
		case 1:
			levelIcon0.setBackgroundResource(R.drawable.horder_level_full);
			break;
		case 2:
			levelIcon0.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon1.setBackgroundResource(R.drawable.horder_level_full);
			break;
		case 3:
			levelIcon0.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon1.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon2.setBackgroundResource(R.drawable.horder_level_full);
			break;
		case 4:
			levelIcon0.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon1.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon2.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon3.setBackgroundResource(R.drawable.horder_level_full);
			break;
		case 5:
			levelIcon0.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon1.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon2.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon3.setBackgroundResource(R.drawable.horder_level_full);
			levelIcon4.setBackgroundResource(R.drawable.horder_level_full);
			break;

		default:
			break;
		}

		// level % 1 keeps the fractional part. For 2.5 it is 0.5, so the half icon goes on
		// levelIcon2, right after the two full ones. A fraction with lv of 5 or more sets no half
		// icon.
		if ((level % 1) != 0) {
			switch (lv) {
			case 0:
				levelIcon0.setBackgroundResource(R.drawable.horder_level_half);
				break;
			case 1:
				levelIcon1.setBackgroundResource(R.drawable.horder_level_half);
				break;
			case 2:
				levelIcon2.setBackgroundResource(R.drawable.horder_level_half);
				break;
			case 3:
				levelIcon3.setBackgroundResource(R.drawable.horder_level_half);
				break;
			case 4:
				levelIcon4.setBackgroundResource(R.drawable.horder_level_half);
				break;
			default:
				break;
			}
		}
	}

	private void loadHorde() {

		// The request sends no data; QueryHordeHandler handles the reply and HordeInfoListener
		// receives it with this activity.
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl)
				.setHandler(QueryHordeHandler.class)
				.setListener(new HordeInfoListener(this)).execute();

	}

	/**
	 * The type codes decide what onItemClick opens, not list positions. The fifth entry has type 5
	 * and the sixth has type 6.
	 */
	private List buildMenuItems() {
		List items = new ArrayList();

		HordeMenuItem item0 = new HordeMenuItem(0,
				R.drawable.horder_activity_myhorder, R.string.setting_user,
				true);
		HordeMenuItem item1 = new HordeMenuItem(1,
				R.drawable.horder_activity_taskrecord,
				R.string.horder_my_taskrecord, true);
		HordeMenuItem item2 = new HordeMenuItem(2,
				R.drawable.horder_activity_ranking, R.string.horder_ranking,
				true);
		HordeMenuItem item3 = new HordeMenuItem(3,
				R.drawable.horder_activity_game,
				R.string.horder_activity_game, true);
		HordeMenuItem item4 = new HordeMenuItem(5,
				R.drawable.horder_activity_task, R.string.horder_my_task, true);

		HordeMenuItem item6 = new HordeMenuItem(6,
				R.drawable.horder_activity_wayou,
				R.string.horder_friend_upup, true);
		items.add(item0);
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item6);
		return items;

	}

	@Override
	public void onFunctionClick() {

		startActivity(new Intent(this, SettingActivity.class));
	}

	int count = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps made before buildMenuItems has filled the list.
		if (menuItems == null || menuItems.isEmpty()) {
			return;
		}

		// Assumes the adapter lays out cells in the same order as menuItems; a position past the
		// end would throw.
		HordeMenuItem item = (HordeMenuItem) menuItems.get(position);
		if (item != null) {
			if (item.type == 0) {

				startActivity(new Intent(this, UserActivity.class));
			} else if (item.type == 1) {
				startActivity(new Intent(this, NewTaskRecordActivity.class));
			} else if (item.type == 2) {
				startActivity(new Intent(this, RankActivity.class));
			} else if (item.type == 3) {
				// Type 3 opens the games list with task id 3.
				Intent i = new Intent();
				i.setClass(this, GamesActivity.class);
				i.putExtra("title", getString(R.string.rcmd_task_title));
				i.putExtra("taskId", "3");
				startActivity(i);

			} else if (item.type == 4) {
				Intent i = new Intent();
				i.setClass(this, MyPropActivity.class);

				startActivity(i);

			} else if (item.type == 5) {
				// Type 5 passes task id 5 together with the task title.
				Intent i = new Intent(this, NewTaskActivity.class);
				i.putExtra("title", getString(R.string.horder_my_task));
				i.putExtra("taskId", "5");
				startActivity(i);

			} else if (item.type == 6) {
				// Type 6 sends the same title and task id 3 as type 3, but to RcmdTaskActivity.
				Intent i = new Intent();
				i.setClass(this, RcmdTaskActivity.class);
				i.putExtra("title", getString(R.string.rcmd_task_title));
				i.putExtra("taskId", "3");
				startActivity(i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_setting:

			startActivity(new Intent(this, SettingActivity.class));

			break;

		case R.id.horde_user_prop:
			Intent i = new Intent();
			i.setClass(this, MyPropNowActivity.class);

			startActivity(i);
			break;
		case R.id.horder_notice_cls:
			// GONE also frees the space the notice took in the layout, unlike INVISIBLE.
			noticeLayout.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitleRes(R.string.main_setting_tab);
		setContentView(R.layout.horder_activity);
		setDoubleBackExit(true);
		setTitleLayoutVisible(false);

		userPropLayout = (LinearLayout) findViewById(R.id.horde_user_prop);
		userPropLayout.setOnClickListener(this);

		noticeLayout = findViewById(R.id.horder_notice_layout);
		noticeText = (TextView) findViewById(R.id.horder_notice_txt);
		noticeClose = (ImageView) findViewById(R.id.horder_notice_cls);
		noticeClose.setOnClickListener(this);

		profitText = (TextView) findViewById(R.id.horde_user_profit);
		peopleText = (TextView) findViewById(R.id.horder_people);

		levelIcon0 = (ImageView) findViewById(R.id.horder_level0);
		levelIcon1 = (ImageView) findViewById(R.id.horder_level1);
		levelIcon2 = (ImageView) findViewById(R.id.horder_level2);
		levelIcon3 = (ImageView) findViewById(R.id.horder_level3);
		levelIcon4 = (ImageView) findViewById(R.id.horder_level4);

		// Registers with priority 700 on greenrobot EventBus, which finds onEvent(MessageEvent2)
		// by its name; onDestroy removes the registration.
		EventBus.getDefault().register(this, 700);

		// Must run before the click listener is attached, since onItemClick reads menuItems.
		menuItems = buildMenuItems();
		gridView = (GridView) findViewById(R.id.horde_gridview);
		HordeAdapter adapter = new HordeAdapter(this, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		settingIcon = (ImageView) findViewById(R.id.me_setting);
		settingIcon.setOnClickListener(this);

		// String concatenation turns the score into text, so setText shows it as characters and
		// does not treat it as a string resource id.
		profitText.setText(AppPrefs.getToolUsescore(this)+"");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Failures while unregistering are only printed, so teardown goes on.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * EventBus calls this for each posted MessageEvent2; codes other than 100 are ignored.
	 */
	public void onEvent(MessageEvent2 event) {

		ConversationItem item = event.getPayload();
		switch (event.getCode()) {
		case 100:

			// Code 100 assumes the payload is an InTextMessage. An unchecked one marks a grid cell
			// with the new-item icon.
			if (!(((InTextMessage) item).checked)) {

				// getChildAt counts laid-out children, so index 0 is the first cell on screen,
				// which is the user entry while the grid sits at its top.
				ImageView hord = (ImageView) gridView.getChildAt(0)
						.findViewById(R.id.horder_gridview_icon);

				hord.setBackgroundResource(R.drawable.horder_activity_myhorder_new);
			}
			break;
		}
	}

	@Override
	protected void onResume() {

		// Logs a Umeng analytics event, then reloads the data so each return to this screen
		// refreshes it.
		MobclickAgent.onEvent(this, "hordeIndex");
		loadHorde();
		super.onResume();
	}

}
