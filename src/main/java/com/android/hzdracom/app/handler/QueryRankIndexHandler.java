/*
 * Builds the signed queryHordeRankIndex request and turns the server's reply into a CategoryInfo.
 * The framework fills the event with UTF-8 JSON bytes in onEncode, then passes the reply bytes to
 * onHandle. onHandle completes the event's future only when the reply is non-blank and its code is
 * 100, and it caches the raw body in AppPrefs before doing so.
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
import com.android.hzdracom.app.pojo.CategoryInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRankIndexHandler extends HttpHandler {

	public QueryRankIndexHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onCompress(MessageEvent event) {
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent event) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent event) {
		return false;
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		JSONObject jsonRequest = new JSONObject();
		// The timestamp is taken once and used for both the top-level time field and the signature
		// params, so the two always match.
		String datetime = TaskUtil.currentDateTime();
		jsonRequest.put("cmd", "queryHordeRankIndex");
		jsonRequest.put("osType", "android");
		jsonRequest.put("device", ServerConfig.deviceModel);
		jsonRequest.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonRequest.put("sdkChannel", ServerConfig.channelName);
		jsonRequest.put("appChannel", ServerConfig.deviceId);
		// On Android, JSONObject.put with a null value leaves the key out, so with no current user
		// these identity fields are simply absent.
		jsonRequest.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonRequest.put("appId", "10000000");
		jsonRequest.put("version", ServerConfig.appVersion);
		// The cached user's deviceId is only checked against null; the value actually sent is read
		// fresh from the device. osId and imsi below follow the same pattern.
		jsonRequest.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonRequest.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonRequest.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonRequest.put("time", datetime);
		JSONObject body = new JSONObject();
		// LinkedHashMap keeps insertion order, so md5Signature receives time, appId and apiKey in
		// that order; the apiKey goes only into the token, never into the request.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("time", datetime);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));
		jsonRequest.put("body", body);
		LogUtil.i(QueryRankIndexHandler.class.getCanonicalName() + jsonRequest.toString());
		event.setData(jsonRequest.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QueryRankIndexHandler.class.getCanonicalName() + response);
		if (StringUtil.isNotBlank(response)) {
			JSONObject jsonRespons = new JSONObject(response);
			// getInt throws JSONException when code is missing. Any code other than 100 leaves the
			// future uncommitted here, as a blank reply does.
			if (jsonRespons.getInt("code") == 100) {
				JSONObject user1Info = jsonRespons.getJSONObject("body");
				// Rank data is carried in reused CategoryInfo fields: name takes nickName, pageNo
				// totalScore, pageSize numRank, total waRank, count totalRank and title headimg. A
				// key missing from the body leaves its field at CategoryInfo's default.
				CategoryInfo categoryInfo = new CategoryInfo();
				if (user1Info.has("nickName")) {
					categoryInfo.name = user1Info.optString("nickName");
				}
				if (user1Info.has("totalScore")) {
					categoryInfo.pageNo = user1Info.optInt("totalScore");
				}
				if (user1Info.has("numRank")) {
					categoryInfo.pageSize = user1Info.optInt("numRank");
				}
				if (user1Info.has("waRank")) {
					categoryInfo.total = user1Info.optInt("waRank");
				}
				if (user1Info.has("totalRank")) {
					categoryInfo.count = user1Info.optInt("totalRank");
				}
				if (user1Info.has("headimg")) {
					categoryInfo.title = user1Info.optString("headimg");
				}
				// The whole body is cached, including keys not copied into CategoryInfo.
				AppPrefs.setRankIndex(mContext, user1Info.toString());
				event.getFuture().commitComplete(categoryInfo);
			}
		}
	}

}
