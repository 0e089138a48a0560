/*
 * Sends a signed queryRcmd request for a fixed task and returns the recommendation details as a
 * Bundle. onEncode replaces the event data with the UTF-8 JSON request. onHandle parses the reply
 * and, only on code 100, caches the body in AppPrefs and completes the future with the Bundle. The
 * other hooks do nothing or return false.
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
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRcmdHandler extends HttpHandler {

	public QueryRcmdHandler(Context context) {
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
		// One timestamp feeds both the request's time field and the signed params, so they agree.
		String datetime = TaskUtil.currentDateTime();
		jsonRequest.put("cmd", "queryRcmd");
		jsonRequest.put("osType", "android");
		jsonRequest.put("device", ServerConfig.deviceModel);
		jsonRequest.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonRequest.put("sdkChannel", ServerConfig.channelName);
		jsonRequest.put("appChannel", ServerConfig.deviceId);
		jsonRequest.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonRequest.put("appId", "10000000");
		jsonRequest.put("version", ServerConfig.appVersion);
		jsonRequest.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonRequest.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonRequest.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonRequest.put("time", datetime);
		JSONObject body = new JSONObject();
		// taskId is sent as the string "3" while type is the number 2; the JSON types differ.
		body.put("taskId", "3");
		body.put("type", 2);
		// Insertion order is kept by LinkedHashMap, so the signature sees time, appId, apiKey in
		// that order. The apiKey is never sent in clear.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("time", datetime);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));
		jsonRequest.put("body", body);
		LogUtil.i(QueryRcmdHandler.class.getCanonicalName() + jsonRequest.toString());
		event.setData(jsonRequest.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QueryRcmdHandler.class.getCanonicalName() + response);
		if (StringUtil.isNotBlank(response)) {
			JSONObject jsonRespons = new JSONObject(response);
			// A blank reply or a code other than 100 commits nothing, so the future stays pending
			// from this method's side.
			if (jsonRespons.getInt("code") == 100) {
				JSONObject respone = jsonRespons.getJSONObject("body");
				Bundle bundle = new Bundle();
				
				// getString throws JSONException if any of these five keys is absent. In that case
				// neither the prefs write nor the commit happens.
				bundle.putString("detailId", respone.getString("detailId"));
				bundle.putString("rule", respone.getString("rule"));
				bundle.putString("url", respone.getString("url"));
				bundle.putString("desc", respone.getString("desc"));
				bundle.putString("score", respone.getString("score"));
				// The body is saved before committing, so code reacting to completion can already
				// read it from AppPrefs.
				AppPrefs.setRcmdInfo(mContext, respone.toString());
				event.getFuture().commitComplete(bundle);
			}
		}
	}

}
