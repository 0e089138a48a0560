/*
 * Builds the queryTradeTypes request and parses its reply for the agnetty HTTP pipeline. onEncode
 * writes a JSON header of device and user fields plus a body holding only a signature token, then
 * stores it as UTF-8 bytes in the event. onHandle decodes the reply bytes. On code 100 it copies
 * score, left, tradeUrl and the types array into a Bundle, saves the raw body through AppPrefs and
 * completes the future with that Bundle. The compress, decode and decompress hooks do nothing.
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
import com.android.hzdracom.app.pojo.TradeInfo;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTradeTypesHandler extends HttpHandler {

	public QueryTradeTypesHandler(Context context) {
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
		// One timestamp is taken so the header time and the signed time are the same string.
		String time = TaskUtil.currentDateTime();
		root.put("cmd", "queryTradeTypes");
		root.put("osType", "android");
		root.put("device", ServerConfig.deviceModel);
		root.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		root.put("sdkChannel", ServerConfig.channelName);
		root.put("appChannel", ServerConfig.deviceId);
		// JSONObject.put with a null value leaves the key out, so a request with no cached user
		// carries no userId at all.
		root.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		root.put("appId", "10000000");
		root.put("version", ServerConfig.appVersion);
		root.put("serviceVersion", "2.0");
		// The IMEI is read only when the cached user already has a deviceId, otherwise the key is
		// left out. osId and imsi below use the same gate, each keyed on its own cached field.
		root.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		root.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		root.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		root.put("time", time);

		JSONObject body = new JSONObject();
		// LinkedHashMap keeps the puts in this order, so changing the order or the keys changes
		// the map handed to md5Signature.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		map.put("time", time);
		map.put("appId", "10000000");
		// apiKey is only signed and never put in the body, so only the token carries it.
		map.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(map));
		root.put("body", body);

		LogUtil.i(QueryTradeTypesHandler.class.getCanonicalName() + root.toString());
		// The encoded request replaces the event data. onHandle later casts the event data to the
		// reply bytes.
		e.setData(root.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		String content = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(QueryTradeTypesHandler.class.getCanonicalName() + content);
		// Blank content or any code other than 100 ends here without commitComplete.
		if (StringUtil.isNotBlank(content)) {
			JSONObject root = new JSONObject(content);
			int code = root.getInt("code");
			if (code == 100) {
				JSONObject body = root.getJSONObject("body");
				Bundle data = new Bundle();
				// These three keys are optional. A missing one is simply absent from the Bundle,
				// so a caller's getInt returns 0 for it.
				if (body.has("score")) {
					data.putInt("score", body.getInt("score"));
				}
				if (body.has("left")) {
					data.putInt("left", body.getInt("left"));
				}
				if (body.has("tradeUrl")) {
					data.putString("tradeUrl", body.getString("tradeUrl"));
				}
				// types is required: getJSONArray throws JSONException when it is absent, and that
				// exception leaves onHandle with nothing committed.
				JSONArray types = body.getJSONArray("types");
				ArrayList<TradeInfo> data1 = new ArrayList<TradeInfo>();
				for (int i = 0; i < types.length(); i++) {
					JSONObject entry = types.getJSONObject(i);
					TradeInfo t = new TradeInfo();
					// Each field is copied only when present, so a missing one keeps the TradeInfo
					// default. The keys land as follows: name into tradeDate, iconUrl into
					// tradeNote and wapUrl into tradeRef.
					if (entry.has("type")) {
						t.tradeType = TradeType.fromValue(entry.getInt("type"));
					}
					if (entry.has("name")) {
						t.tradeDate = entry.getString("name");
					}
					if (entry.has("tradeId")) {
						t.tradeId = entry.getString("tradeId");
					}
					if (entry.has("iconUrl")) {
						t.tradeNote = entry.getString("iconUrl");
					}
					if (entry.has("wapUrl")) {
						t.tradeRef = entry.getString("wapUrl");
					}
					data1.add(t);
				}
				data.putParcelableArrayList("types", data1);
				// The whole body JSON, not the parsed list, is saved, and this happens before the
				// future completes.
				AppPrefs.setTradeType(mContext, body.toString());
				e.getFuture().commitComplete(data);
			}
		}
	}
}
