/*
 * Fetches share content (title, URL and text) for a name passed in as the event data, using a
 * signed queryShare request. onEncode swaps the event's String data for the UTF-8 request bytes.
 * onHandle returns a Bundle that always carries the reply code. On code 100 the Bundle also holds
 * the share fields, and the body is saved in AppPrefs under the future's tag.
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

public class QueryShareHandler extends HttpHandler{

	/**
	 * Kept separately from the inherited mContext; it is used only as the prefs context in
	 * onHandle.
	 */
	private Context context;
	
	public QueryShareHandler(Context context) {
		super(context);
		this.context = context;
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
		String datetime = TaskUtil.currentDateTime();
		jsonRequest.put("cmd", "queryShare");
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
		
		// On entry the event data must be a String; any other type throws ClassCastException here.
		// setData below replaces it with the request bytes.
		String url = (String) event.getData();
		JSONObject body = new JSONObject();
		body.put("name", url);
		// The signature covers only time, appId and apiKey in insertion order. The name and apiKey
		// are not part of it.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("time", datetime);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));
		jsonRequest.put("body", body);
		LogUtil.i(QueryShareHandler.class.getCanonicalName() + jsonRequest.toString());
		event.setData(jsonRequest.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QueryShareHandler.class.getCanonicalName() + response);
		if (StringUtil.isNotBlank(response)) {
			JSONObject jsonRespons = new JSONObject(response);
			// The Bundle is created before the code check, so a failed reply still yields a Bundle
			// rather than null.
			Bundle bundle = new Bundle();
			if (jsonRespons.getInt("code") == 100) {
				JSONObject body = jsonRespons.getJSONObject("body");
				String title = body.getString("title");
				String _url = body.getString("url");
				String content = body.getString("content");
				bundle.putString("title", title);
				bundle.putString("url", _url);
				bundle.putString("content", content);
				// The future's tag must be a String; it becomes the AppPrefs key, so each share
				// type keeps its own cached body.
				String shareType = (String) event.getFuture().getTag();
				AppPrefs.saveString(context,shareType, jsonRespons.getString("body"));
			} 
			// code is always added. For example, code 200 gives a Bundle holding only code=200,
			// which callers must check before reading title or url.
			bundle.putInt("code", jsonRespons.getInt("code"));
			event.getFuture().commitComplete(bundle);
		}
	}

}
