/*
 * Sends a queryAllGuyProfit request paged by a start offset and hands the raw reply string to the
 * future. The caller must put an Integer start into the event data before encoding. That value
 * goes into the body as a number and into the signed map as a string. onHandle completes the
 * future with the unparsed reply text only when its code is 100.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUnderlineRecordsHandler extends HttpHandler {

	public QueryUnderlineRecordsHandler(Context context) {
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
		String time = TaskUtil.currentDateTime();
		root.put("cmd", "queryAllGuyProfit");
		root.put("osType", "android");
		root.put("device", ServerConfig.deviceModel);
		root.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		root.put("sdkChannel", ServerConfig.channelName);
		root.put("appChannel", ServerConfig.deviceId);
		root.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		root.put("appId", "10000000");
		root.put("serviceVersion", "2.0");
		root.put("version", ServerConfig.appVersion);
		// The IMEI, Android ID and IMSI are each sent only when the cached user has the matching
		// field set, otherwise the key is left out.
		root.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		root.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		root.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		root.put("time", time);

		JSONObject body = new JSONObject();
		// The cast unboxes directly, so null event data throws NullPointerException and data of
		// another type throws ClassCastException.
		int start = (Integer) e.getData();
		body.put("start", start);
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		// The offset is signed as text but sent as a number: start 20 is signed as "20" while the
		// body carries 20.
		map.put("start", "" + start);
		map.put("time", time);
		map.put("appId", "10000000");
		// apiKey is signed but never sent in the body.
		map.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(map));
		root.put("body", body);

		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + root.toString());
		e.setData(root.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		String content = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + content);
		// A blank reply or any code other than 100 completes nothing.
		if (StringUtil.isNotBlank(content)) {
			JSONObject root = new JSONObject(content);
			int code = root.getInt("code");
			if (code == 100) {
				// The future gets the full reply text, so callers parse it themselves. root is
				// parsed only to read code, and a reply without code throws JSONException.
				e.getFuture().commitComplete(content);
			}
		}
	}
}
