/*
 * Shows a one-to-one chat with the contact whose userId arrives in the launching intent. It loads
 * history pages through a local future, sends text through a bound AppService, and updates the
 * list from EventBus events. onCreate must run first: it resolves the member, registers on the
 * bus, binds the service, builds the views and starts the first history load; onDestroy undoes the
 * registration and binding. The messages list is shared by the adapter, sendMessage and onEvent,
 * and each change to it is followed by notifyDataSetChanged and a scroll to the last row.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.NetworkUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.chat.message.OutTextMessage;
import com.android.hzdracom.app.dao.CharSessionDao;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.handler.SearchConversationHandler;
import com.android.hzdracom.app.pojo.AppSummary;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.pojo.event.MessageEvent2;
import com.android.hzdracom.app.pojo.event.TextEvent;
import com.android.hzdracom.app.service.AppService;
import com.android.hzdracom.app.ui.activity.base.BackListener;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.FunctionListener;
import com.android.hzdracom.app.ui.adapter.ConversationAdapter;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ConversationActivity extends BaseActivity implements View.OnClickListener, BackListener, FunctionListener,
		XListViewListener {

	XListView listView;

	TextView connectionStatus;

	/**
	 * Holds both incoming and outgoing conversation items; the adapter is built over this same
	 * instance, so appending here and notifying is enough to show a message.
	 */
	ArrayList messages;

	ConversationAdapter adapter;

	/**
	 * Created once in loadMessages and reused by onRefresh with new data, so onRefresh depends on
	 * loadMessages having run from onCreate first.
	 */
	private LocalFuture future;

	/**
	 * Resolved from the contact DAO in onCreate; its userId keys the history query, outgoing
	 * messages, session records and event filtering.
	 */
	private HordeMember member;

	AppService appService;

	private ContactDao contactDao;
	private CharSessionDao sessionDao;
	private ConversationDao conversationDao;
	ConversationEventSubscriber eventSubscriber;

	/**
	 * 剪贴板
	 */
	ClipboardManager clipboard;

	private InputMethodManager inputMethodManager;

	/**
	 * 查询到的消息中最小的id
	 */
	int minId = 0;
	/**
	 * Set by ConversationEventSubscriber from the connection events.
	 */
	boolean connected;

	/**
	 * Sent to the history query as a string, for example "20".
	 */
	int pageSize = 20;

	boolean loading = false;
	private String source = "";

	long lastSeenTime = 0;
	long lastSyncTime = 0;

	/**
	 * Bound in onCreate and unbound in onDestroy; sendMessage and resendMessage return without
	 * doing anything while appService is null.
	 */
	ServiceConnection serviceConnection = new ConversationServiceConnection(this);

	EditText inputEdit;

	private Button sendButton;

	/**
	 * Must run after member is set because the adapter takes it; pull-to-refresh is on and
	 * load-more is off, so older pages are requested only through onRefresh.
	 */
	private void initViews() {
		listView = (XListView) findViewById(android.R.id.list);
		messages = new ArrayList();
		adapter = new ConversationAdapter(this, messages, member);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);// 禁止点击加载更多
		listView.setPullRefreshEnable(true);
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		listView.setSizeChangeListener(new ConversationScrollListener(this));
		inputEdit = (EditText) findViewById(android.R.id.edit);
		sendButton = (Button) findViewById(android.R.id.button1);
		sendButton.setOnClickListener(this);
	}

	/**
	 * Builds the query map and runs SearchConversationHandler locally. For example, minId 0 gives
	 * {userId, pageSize "20"}, and minId 57 also adds minID "57".
	 */
	private void loadMessages() {
		HashMap data = new HashMap();
		data.put("userId", member.userId);
		data.put("pageSize", "" + pageSize);
		if (minId > 0) {
			data.put("minID", "" + minId);
		}
		future = new LocalFuture.Builder(this).setData(data).setHandler(SearchConversationHandler.class)
				.setListener(new MessageHistoryListener(this)).create();
		future.execute();
	}

	/**
	 * Checks run in order: blank or whitespace-only text is dropped silently, text over 150
	 * characters gets a toast, a missing service returns silently, and a disconnected service gets
	 * a toast. Exactly 150 characters is accepted.
	 */
	private void sendMessage() {
		String text = inputEdit.getText().toString();
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		if (text.length() > 150) {
			TaskUtil.showToast(this, "文字消息不能超过 150 字");
			return;
		}
		if (appService == null) {
			return;
		}
		if (!appService.isConnected()) {
			TaskUtil.showToast(this, "网络不可用");
			return;
		}

		// Starts as unsent and is appended to the list immediately, without waiting for the
		// service to confirm delivery.
		OutTextMessage outMessage = new OutTextMessage();// 组装发送消息对象
		outMessage.account = member.userId;
		outMessage.content = text;
		outMessage.status = MessageStatus.unsent;
		appService.sendMessage(outMessage);// 发送该消息
		messages.add(outMessage);
		adapter.notifyDataSetChanged();
		// Selecting the position equal to the list size scrolls to the end so the new message is
		// visible.
		listView.setSelection(messages.size());
		inputEdit.setText("");// 清空输入框
		// A contact with no session gets one created; otherwise the session's packageName field is
		// overwritten with the current time, e.g. "2024-01-02 13:45:00" format, and saved.
		AppSummary session = sessionDao.getSession(member.userId);
		if (session == null) {
			sessionDao.createSession(member.userId);
		} else {
			session.packageName = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			sessionDao.update(session);
		}
		// This activity is itself registered on the bus, so onEvent also receives this code-200
		// event; for it that only re-notifies and scrolls.
		EventBus.getDefault().post(new MessageEvent2(200, outMessage));
		
	}

	@Override
	public void onRefresh() {
		// Uses the 12-hour "hh" pattern, so 14:05 is shown as 02:05 with no AM/PM marker.
		String label = new SimpleDateFormat("MM月dd日 hh:mm").format(new Date());
		listView.setRefreshTime(label);
		HashMap data = new HashMap();
		data.put("userId", member.userId);
		data.put("pageSize", "" + pageSize);
		if (minId > 0) {
			data.put("minID", "" + minId);
		}
		// Rebuilds the same query shape as loadMessages and re-executes the existing future
		// instead of creating a new one.
		future.setData(data);
		future.execute();
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 重发消息
	 */
	public void resendMessage(OutTextMessage message) {
		// The message is already in the list, so only its status changes to resent and the same
		// object is sent again before the list is redrawn.
		if (appService == null) {
			return;
		}
		message.status = MessageStatus.resent;
		appService.sendMessage(message);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackClick() {
		// The key_im extra may be absent (null); the constant-first equals handles that. Only the
		// "im" source opens MyHordeActivity before finishing.
		if ("im".equals(source)) {
			Intent intent = new Intent();
			intent.setClass(this, MyHordeActivity.class);
			intent.putExtra("key_im", "im");
			intent.putExtra("title", getString(R.string.horder_my_horder));
			intent.putExtra("num", 0);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onFunctionClick() {
		Intent intent = new Intent(this, IMSettingActivity.class);
		intent.putExtra("userId", member.userId);
		intent.putExtra("name", member.getName());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			// Device connectivity is checked here; sendMessage then separately checks the
			// service's own connection.
			if (NetworkUtil.isNetAvailable(this)) {
				sendMessage();
			} else {
				TaskUtil.showToast(this, "网络不可用");
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		contactDao = new ContactDao(this);
		sessionDao = new CharSessionDao(this);
		conversationDao = new ConversationDao(this);
		setBackVisible(true);
		setFunctionVisible(true);
		setFunctionListener(this);
		setBackListener(this);
		functionImage.setBackgroundResource(R.drawable.im_user_setting_background);
		connectionStatus = (TextView) findViewById(R.id.connection_status);
		Intent intent = getIntent();
		String userId = null;
		// A missing or empty userId ends the activity before the bus registration and service
		// binding happen.
		if (intent != null) {
			source = intent.getStringExtra("key_im");
			userId = intent.getStringExtra("userId");
		}
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(this, "联系人不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		this.member = contactDao.getContact(userId);
		setTitleText(member.getName());
		// Registers with priority 1000, so among subscribers with lower priority on the same
		// thread mode this one receives events first.
		EventBus.getDefault().register(this,1000);
		eventSubscriber = new ConversationEventSubscriber(this);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// BIND_AUTO_CREATE starts AppService if it is not already running.
		bindService(new Intent(this, AppService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		initViews();
		loadMessages();
	}

	@Override
	protected void onDestroy() {
		// Also runs when onCreate returned early without registering or binding; any exception
		// from these calls is printed and super.onDestroy still runs.
		try {
			EventBus.getDefault().unregister(this);
			unbindService(serviceConnection);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		super.onDestroy();
	}
	
	/**
	 * 接收到推送
	 */
	public void onEvent(MessageEvent2 event) {
		// Events for other contacts are ignored entirely. For this contact, code 100 marks the
		// incoming message checked and read, saves it and appends it; code 300 clears the list;
		// every matching code ends with a redraw and a scroll to the end.
		ConversationItem payload = event.getPayload();
		if (member.userId.equals(payload.account)) {
			switch (event.getCode()) {
			case 100:
				InTextMessage message1 = (InTextMessage) payload;
				message1.checked = true;
				message1.status = MessageStatus.readed;
				this.conversationDao.saveMessage(message1);
				messages.add(payload);
				break;
			case 101:
				InTextMessage message11 = (InTextMessage) payload;
				break;
			case 200:
				OutTextMessage message3 = (OutTextMessage) payload;
				break;
			case 201:
				OutTextMessage message4 = (OutTextMessage) payload;
				break;
			case 300:
				messages.clear();
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(messages.size());
		}

	}

	public void onEventMainThread(TextEvent event) {
		// Reacts on the main thread when the event text equals this contact's id, re-reading the
		// name into the title and redrawing rows.
		if (event.text.equals(member.userId)) {
			setTitleText(member.getName());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the title bar back button and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Logs an analytics event each time the screen resumes.
		MobclickAgent.onEvent(this, "imActivity");
		super.onResume();
	}
}
