package com.android.hzdracom.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.chat.ChatClient;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.chat.message.OutTextMessage;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.CharSessionDao;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.handler.AppTimeHandler;
import com.android.hzdracom.app.handler.CommitAllAppsHandler;
import com.android.hzdracom.app.handler.IMConnectionTimerHandler;
import com.android.hzdracom.app.handler.IMTimerHandler;
import com.android.hzdracom.app.handler.QueryAllAppsHandler;
import com.android.hzdracom.app.handler.QueryContactInfoHandler;
import com.android.hzdracom.app.handler.QueryIMTokenHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppSummary;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.pojo.Message2;
import com.android.hzdracom.app.pojo.event.ContactEvent;
import com.android.hzdracom.app.pojo.event.MessageEvent2;
import com.android.hzdracom.app.util.NotificationHelper;
import com.android.hzdracom.app.util.TaskUtil;

import org.java_websocket.drafts.Draft_17;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Background service of the main process: holds the IM connection (ChatClient), runs the IM
 * watchdogs, and turns incoming chat messages into stored messages, sessions and notifications.
 */
public class AppService extends Service {
	/** IMTimerHandler drops a connection after 9 s of silence, so it ticks well inside that. */
	private static final long IM_TIMER_INTERVAL = 5000;
	private static final long IM_CONNECTION_INTERVAL = 30000;
	/** AppTimeHandler fires on the fifth poll in a row that finds the same task app on top. */
	private static final long APP_TIMER_INTERVAL = 3000;

	private final Handler handler = new Handler();
	private final AppBinder binder = new AppBinder(this);
	private Ticker imTimer;
	private Ticker imConnectionTimer;
	private Ticker appTimer;
	private volatile ChatClient socket;
	private volatile boolean tokenPending;

	/** Lists the installed apps with their CRCs, then commits the list (once a day, see SplashActivity). */
	public static void queryAllApps(final Context context) {
		new LocalFuture.Builder(context).setHandler(QueryAllAppsHandler.class).setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(result.getAttach())
						.setHandler(CommitAllAppsHandler.class).execute();
			}
		}).execute();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Between the open conversation (1000) and the chat list (900): see onEvent(MessageEvent2).
		EventBus.getDefault().register(this, 950);
		imTimer = new Ticker(IMTimerHandler.class, IM_TIMER_INTERVAL);
		imConnectionTimer = new Ticker(IMConnectionTimerHandler.class, IM_CONNECTION_INTERVAL);
		imTimer.run();
		handler.postDelayed(imConnectionTimer, IM_CONNECTION_INTERVAL);
		appTimer = new Ticker(AppTimeHandler.class, APP_TIMER_INTERVAL) {
			@Override
			public void onProgress(AgnettyResult result) {
				// A task app used long enough for its register or sign step: that step is committed.
				if (result.getAttach() != null) {
					TaskUtil.commitTask(AppService.this, (AppInfo) result.getAttach());
				}
			}
		};
		appTimer.run();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		imTimer.future.cancel();
		imConnectionTimer.future.cancel();
		appTimer.future.cancel();
		EventBus.getDefault().unregister(this);
		closeSocket();
		super.onDestroy();
	}

	public ChatClient getSocket() {
		return socket;
	}

	public boolean isConnected() {
		ChatClient client = socket;
		return client != null && client.getConnection().isOpen();
	}

	public void closeSocket() {
		ChatClient client = socket;
		socket = null;
		if (client != null) {
			client.close();
		}
	}

	/** Asks for an IM token; the reply opens the connection (unless one was opened meanwhile). */
	public void requestToken() {
		if (tokenPending) {
			return;
		}
		tokenPending = true;
		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryIMTokenHandler.class)
				.setListener(new AgnettyFutureListener() {
					@Override
					public void onComplete(AgnettyResult result) {
						tokenPending = false;
						if (result.getAttach() != null && socket == null && AppCache.currentUser != null) {
							connect((String) result.getAttach());
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						tokenPending = false;
					}
				}).execute();
	}

	private void connect(String token) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", AppCache.currentUser.userId);
		headers.put("token", token);
		URI uri = URI.create(ServerConfig.imUrl.replaceFirst("^http", "ws"));
		LogUtil.i("AppService connect " + uri);
		socket = new ChatClient(new Draft_17(), uri, headers, 10000);
		socket.connect();
	}

	/** Sends the message and stores it, or the outcome of a resent one; its status tells the outcome. */
	public void sendMessage(OutTextMessage message) {
		boolean stored = message.status == MessageStatus.resent;
		try {
			socket.send(message.toString());
			message.status = MessageStatus.sent;
		} catch (Exception e) {
			LogUtil.e("AppService send failed: " + e);
			message.status = MessageStatus.fail;
		}
		if (stored) {
			new ConversationDao(this).updateStatus(message);
		} else {
			message.createTime = new Date();
			new ConversationDao(this).saveMessage(message);
		}
	}

	/**
	 * An incoming text (ChatClient posts it on its own thread). The session is brought up to date and
	 * the contact refreshed when the sender's profile stamp changed, then the screens get it as
	 * MessageEvent2 100; when none of them took it, a notification is shown (under the name known when
	 * the text came).
	 */
	public void onEventMainThread(ContactEvent event) {
		InTextMessage message = (InTextMessage) event.getPayload();
		message.createTime = new Date();
		CharSessionDao sessionDao = new CharSessionDao(this);
		AppSummary session = sessionDao.getSession(message.account);
		if (session == null) {
			sessionDao.createSession(message.account);
		} else {
			session.packageName = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			sessionDao.update(session);
		}
		HordeMember contact = new ContactDao(this).getContact(message.account);
		Message2 notice = new Message2();
		notice.userId = message.account;
		notice.title = contact.getName();
		notice.desc = message.content;
		if (!message.modifyText.equals(contact.modifyTime)) {
			new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(message.account)
					.setHandler(QueryContactInfoHandler.class).execute();
		}
		EventBus.getDefault().post(new MessageEvent2(100, message));
		if (!message.checked) {
			NotificationHelper.showConversationNotification(this, notice);
		}
	}

	/**
	 * Stores an incoming text unread unless the open conversation with its sender has already stored
	 * it as read; runs before the chat list counts the unread messages.
	 */
	public void onEvent(MessageEvent2 event) {
		ConversationItem item = event.getPayload();
		if (event.getCode() == 100 && item.status == MessageStatus.unreaded) {
			new ConversationDao(this).saveMessage(item);
		}
	}

	/** Runs one handler again and again, each run starting a fixed time after the last one ended. */
	private class Ticker extends AgnettyFutureListener implements Runnable {
		final LocalFuture future;
		final long interval;

		Ticker(Class handlerCls, long interval) {
			this.interval = interval;
			future = new LocalFuture.Builder(AppService.this).setHandler(handlerCls).setListener(this).create();
		}

		@Override
		public void run() {
			future.execute();
		}

		@Override
		public void onComplete(AgnettyResult result) {
			handler.postDelayed(this, interval);
		}

		@Override
		public void onException(AgnettyResult result) {
			handler.postDelayed(this, interval);
		}
	}
}
