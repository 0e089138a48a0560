/*
 * Builds the querySplash request and turns its reply into stored splash data. onEncode reads a
 * splash version string from the event and wraps it in JSON with device and user fields plus an
 * MD5 token. It then replaces the event data with the UTF-8 bytes. onHandle expects the event data
 * to be the reply bytes. On code 100 it saves the body text to AppPrefs and completes the event's
 * future with the same text.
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

/**
 * 描述：查询闪屏信息
 */
public class QuerySplashHandler extends HttpHandler{

	public QuerySplashHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onCompress(MessageEvent event) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent event) {
		return false;
	}

	@Override
	public void onException(ExceptionEvent exceptionEvent) {
		
	}

	@Override
	public boolean onEncode(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		JSONObject jsonObject = new JSONObject();
		// Read once so the envelope "time" and the signed "time" carry the same value; two
		// separate calls could differ.
		String time = TaskUtil.currentDateTime();
		jsonObject.put("cmd", "querySplash");
		jsonObject.put("osType", "android");
		jsonObject.put("device", ServerConfig.deviceModel);
		jsonObject.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonObject.put("sdkChannel", ServerConfig.channelName);
		jsonObject.put("appChannel", ServerConfig.deviceId);
		// Android's JSONObject.put removes the key when the value is null, so with no cached user
		// the request has no userId field at all rather than a JSON null.
		jsonObject.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonObject.put("appId", "10000000");
		jsonObject.put("version", ServerConfig.appVersion);
		// Device identifiers are gathered whenever a user is cached, whatever that user's own
		// fields hold; with no user the null value leaves these three keys out.
		jsonObject.put("deviceId", AppCache.currentUser != null ? DeviceUtil.getImei(mContext) : null);
		jsonObject.put("osId", AppCache.currentUser != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonObject.put("imsi", AppCache.currentUser != null ? DeviceUtil.getImsi(mContext) : null);
		jsonObject.put("time", time);
		
		// The caller must pass the splash version as a String; any other type fails here with a
		// ClassCastException.
		String splashVersion = (String) messageEvent.getData();
		JSONObject body = new JSONObject();
		body.put("splashVersion", splashVersion);
		// LinkedHashMap keeps insertion order, so md5Signature iterates time, appId, apiKey in
		// exactly this order.
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(sign));
		jsonObject.put("body", body);
		LogUtil.i(QuerySplashHandler.class.getCanonicalName() + jsonObject.toString());
		// The event data is replaced by the request bytes, so after this call getData no longer
		// returns the version string.
		messageEvent.setData(jsonObject.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		// Expects the event data to be the raw reply bytes, decoded with the same UTF-8 used for
		// the request.
		String json = new String((byte[]) messageEvent.getData(), "UTF-8");
		LogUtil.i(QuerySplashHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			// getInt throws JSONException when code is missing; any code other than 100 leaves the
			// future uncommitted by this method.
			if (jsonObject.getInt("code") == 100) {
				// getString turns a nested object into its JSON text, so body is stored and passed
				// on as a string whatever its JSON type.
				String body = jsonObject.getString("body");
				AppPrefs.setSplashInfo(mContext, body);
				messageEvent.getFuture().commitComplete(body);
			}
		}
	}

	@Override
	public boolean onDecode(MessageEvent messageEvent) {
		return false;
	}

	@Override
	public void onDispose() {
		
	}

}
