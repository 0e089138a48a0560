// Stand-in for Baidu push's PushManager: no push channel is opened and no tags are sent anywhere;
// deliver() is the push service's side: it hands a message to the app's receiver as a broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setTags(Context context, List<String> tags) {
	}

	/** Sends the message {"title","description"} to the app's receiver of ACTION_MESSAGE. */
	public static void deliver(Context context, String title, String description) {
		try {
			String message = new JSONObject().put("title", title).put("description", description).toString();
			context.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(context.getPackageName())
					.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
