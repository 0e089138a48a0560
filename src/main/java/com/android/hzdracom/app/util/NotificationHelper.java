/*
 * Shows incoming Message2 data either as a status-bar notification or as a popup activity.
 * showMessageNotification and showConversationNotification build a notification with sound and
 * auto-cancel that opens MessageActivity or ConversationActivity when tapped. They use fixed
 * notification ids and request codes, 0 and 1, so a new notification of the same kind replaces the
 * earlier one. showPushMessage finishes any open MessagePushActivity and starts a new one carrying
 * the title, description and time.
 */
package com.android.hzdracom.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.Message2;
import com.android.hzdracom.app.ui.activity.ConversationActivity;
import com.android.hzdracom.app.ui.activity.MessageActivity;
import com.android.hzdracom.app.ui.activity.MessagePushActivity;

/**
 *
 * 文件说明：状态栏通知
 *
 */
public class NotificationHelper {
	/**
	 * 系统消息通知
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showMessageNotification(Context context, Message2 msg) {
		Notification n = new Notification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 指定action
		Intent intent = new Intent(context, MessageActivity.class);
		// NEW_TASK lets the activity start from outside an existing task; CLEAR_TOP reuses a
		// running MessageActivity and drops activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 指定内容
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.icon = R.drawable.msg_notify_icon;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();
		// msg.desc is parsed as HTML, so markup in it shows as formatting in the notification
		// text.
		n.setLatestEventInfo(context, msg.title, Html.fromHtml(msg.desc),
				contentIntent);
		// Every system message uses id 0, so each call replaces the one already shown.
		nm.notify(0, n);
	}

	/**
	 * im通知
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showConversationNotification(Context context, Message2 msg) {
		Notification n = new Notification();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 指定action
		Intent intent = new Intent(context, ConversationActivity.class);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
		// updated and the userId from the latest message wins.
		intent.putExtra("userId", msg.userId);
		intent.putExtra("key_im", "im");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 指定内容
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.icon = R.drawable.msg_notify_icon;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();
		n.setLatestEventInfo(context, msg.title, Html.fromHtml(msg.desc),
				contentIntent);
		n.contentIntent = contentIntent;
		nm.notify(1, n);
	}

	/**
	 * 弹出推送消息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showPushMessage(Context context, Message2 msg) {
		// 关闭已显示的推送弹窗
		if (MessagePushActivity.getInstance() != null
				&& !MessagePushActivity.getInstance().isFinishing()) {
			// Finishing the old popup first leaves only the popup started below on screen.
			MessagePushActivity.getInstance().finish();
		}
		// Uses the application context with FLAG_ACTIVITY_NEW_TASK so the start works whatever
		// kind of context is passed in.
		Intent i = new Intent(context.getApplicationContext(),
				MessagePushActivity.class);
		i.putExtra("title", msg.title);
		i.putExtra("desc", msg.desc);
		i.putExtra("time", msg.time);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);

	}
}
