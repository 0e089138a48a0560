/*
 * Requests the red-packet ranking for a type chosen by the caller and turns the reply list into
 * ReplyInfo objects. The caller's Bundle must hold an int type. That type goes into the body, but
 * only time, appId and apiKey are signed. onHandle, on code 100, maps each entry of body.list into
 * a ReplyInfo and completes the future with the ArrayList.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.os.Bundle;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.ReplyInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankRedHandler extends HttpHandler {

	public RankRedHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onCompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent e) {
		return false;
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException, JSONException {

		JSONObject root = new JSONObject();
		// The same time string is used in the header and in the signed map.
		String time = TaskUtil.currentDateTime();
		root.put("cmd", "queryRedPacketRank");
		root.put("osType", "android");
		root.put("device", ServerConfig.deviceModel);
		root.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		root.put("sdkChannel", ServerConfig.channelName);
		root.put("appChannel", ServerConfig.deviceId);
		root.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		root.put("appId", "10000000");
		root.put("version", ServerConfig.appVersion);
		// Each device identifier is sent only when the cached user has the matching field,
		// otherwise JSONObject.put with null leaves the key out.
		root.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		root.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		root.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		root.put("time", time);

		JSONObject body = new JSONObject();
		// Bundle.getInt returns 0 when type is absent, so a Bundle without type sends type 0. A
		// null or non-Bundle event data throws instead.
		Bundle data = (Bundle) e.getData();
		body.put("type", data.getInt("type"));
		// type is not in this map, so the token covers only time, appId and apiKey.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("time", time);
		map.put("appId", "10000000");
		map.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(map));
		root.put("body", body);

		LogUtil.i(RankRedHandler.class.getCanonicalName() + root.toString());
		e.setData(root.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		String content = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(RankRedHandler.class.getCanonicalName() + content);
		if (StringUtil.isNotBlank(content)) {
			JSONObject root = new JSONObject(content);
			int code = root.getInt("code");
			if (code == 100) {
				JSONObject body = root.getJSONObject("body");
				// list is required: a reply with code 100 but no list throws JSONException and
				// completes nothing.
				JSONArray list = body.getJSONArray("list");
				ArrayList<ReplyInfo> data = new ArrayList<ReplyInfo>();
				// Entries are kept in reply order, and an empty list completes the future with an
				// empty ArrayList.
				for (int i = 0; i < list.length(); i++) {
					JSONObject entry = list.getJSONObject(i);
					ReplyInfo reply = new ReplyInfo();
					// optString and optInt return "" and 0 for missing keys, so every entry yields
					// a ReplyInfo. The keys land as follows: userId into content, nickName into
					// author, score into floor, iconUrl into createTime and shareCount into
					// replyCount.
					reply.content = entry.optString("userId");
					reply.author = entry.optString("nickName");
					reply.floor = entry.optInt("score");
					reply.createTime = entry.optString("iconUrl");
					reply.replyCount = entry.optInt("shareCount");
					data.add(reply);
				}
				// A blank reply or a code other than 100 completes nothing.
				e.getFuture().commitComplete(data);
			}
		}
	}
}
