/*
 * Parses each pushed payload once into a Message2, copies it into a MessageInfo for MessageDao,
 * and then feeds the same Message2 to both alerts. The steps run in a set order: save, then
 * broadcast, then alerts.
 */
package com.android.hzdracom.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.pojo.Message2;
import com.android.hzdracom.app.pojo.MessageInfo;
import com.android.hzdracom.app.pojo.MessageType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.NotificationHelper;
import com.android.hzdracom.app.util.TaskUtil;
import com.baidu.android.pushservice.PushConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores each pushed message as a system message, tells the open screens (ACTION_MSG),
 * then shows the notification and the pop-up as the push and pop-up switches allow.
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Push broadcasts with any other action reach this receiver but are ignored.
		if (!PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
			return;
		}
		try {
			// A payload that is not valid JSON throws JSONException, so nothing is stored or shown
			// and only the stack trace is printed.
			JSONObject json = new JSONObject(intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING));
			Message2 msg = new Message2();
			// optString returns an empty string, not null, for a missing key, so title and
			// description are never null.
			msg.title = json.optString("title");
			msg.desc = json.optString("description");
			msg.time = TaskUtil.currentDateTime();
			MessageInfo message = new MessageInfo();
			message.type = MessageType.MESSAGE_TYPE_PUSH;
			message.title = msg.title;
			message.content = msg.desc;
			message.time = msg.time;
			new MessageDao(context).saveMessage(message);
			// Sent after the save, so screens that reload on this broadcast already see the new
			// row.
			context.sendBroadcast(new Intent("com.android.hzdracom.app.ACTION_MSG"));
			// The push and pop-up switches are checked independently, so either, both or neither
			// alert may appear.
			if (AppPrefs.getPushTag(context)) {
				NotificationHelper.showMessageNotification(context, msg);
			}
			if (AppPrefs.getPopupTag(context)) {
				NotificationHelper.showPushMessage(context, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
