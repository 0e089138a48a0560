/*
 * Requests the help and related page URLs with a signed queryHelpUrl call and hands them back as
 * extras on an Intent. onEncode serialises the request into the event as UTF-8 bytes. onHandle
 * completes the future with that Intent on code 100, or with null on any other code. A blank reply
 * completes nothing.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;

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

public class QuerySettingUrlHandler extends HttpHandler{

	public QuerySettingUrlHandler(Context context) {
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
		// A single timestamp is shared by the time field and the signed params.
		String datetime = TaskUtil.currentDateTime();
		jsonRequest.put("cmd", "queryHelpUrl");
		jsonRequest.put("osType", "android");
		jsonRequest.put("device", ServerConfig.deviceModel);
		jsonRequest.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonRequest.put("sdkChannel", ServerConfig.channelName);
		jsonRequest.put("appChannel", ServerConfig.deviceId);
		jsonRequest.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonRequest.put("appId", "10000000");
		jsonRequest.put("version", ServerConfig.appVersion);
		// serviceVersion 2.0 is sent only by this request among these handlers.
		jsonRequest.put("serviceVersion", "2.0");
		jsonRequest.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonRequest.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonRequest.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonRequest.put("time", datetime);
		
		JSONObject body = new JSONObject();
		// LinkedHashMap fixes the order of time, appId and apiKey as they reach md5Signature. The
		// apiKey stays out of the request.
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("time", datetime);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));
		jsonRequest.put("body", body);
		LogUtil.i(QuerySettingUrlHandler.class.getCanonicalName() + jsonRequest.toString());
		event.setData(jsonRequest.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QuerySettingUrlHandler.class.getCanonicalName() + response);
		if (StringUtil.isNotBlank(response)) {
			JSONObject jsonRespons = new JSONObject(response);
			// getInt throws JSONException when code is absent, which skips both commit branches.
			if (jsonRespons.getInt("code") == 100) {
				JSONObject urlObj = jsonRespons.getJSONObject("body");
				// The Intent is used only as a key-value container. Callers can treat its code
				// extra of 100 as the success marker.
				Intent intent = new Intent();
				intent.putExtra("code", 100);
				// Each URL extra is added only when the body has that key. For example, a body
				// with only helpUrl and aboutUrl gives an Intent with code, helpUrl and aboutUrl.
				if(urlObj.has("helpUrl")){
					intent.putExtra("helpUrl", urlObj.optString("helpUrl"));
				}
				if(urlObj.has("announceUrl")){
					intent.putExtra("announceUrl", urlObj.optString("announceUrl"));
				}
				if(urlObj.has("bussyUrl")){
					intent.putExtra("bussyUrl", urlObj.optString("bussyUrl"));
				}
				if(urlObj.has("aboutUrl")){
					intent.putExtra("aboutUrl", urlObj.optString("aboutUrl"));
				}
				if(urlObj.has("customUrl")){
					intent.putExtra("customUrl", urlObj.optString("customUrl"));
				}
				event.getFuture().commitComplete(intent);
			} else {
				// Non-100 codes complete with null, so callers must null-check the result.
				event.getFuture().commitComplete(null);
			}
		}
	}

}
