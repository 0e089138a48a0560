/*
 * Fetches the tool store data and caches its body in AppPrefs. onEncode needs no input from the
 * event. It builds the envelope, with serviceVersion 2.0, and a body holding only a token signed
 * from time, appId and apiKey, then replaces the event data with UTF-8 JSON bytes. onHandle reads
 * the reply bytes. On code 100 it saves the body text with setToolStore and completes the future
 * with the same string.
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
 * 描述：查询工具商城
 */
public class QueryToolStoreHandler extends HttpHandler{

	public QueryToolStoreHandler(Context context) {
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
		// One timestamp feeds both the envelope and the signature so they agree.
		String time = TaskUtil.currentDateTime();
		jsonObject.put("cmd", "queryToolStore");
		jsonObject.put("osType", "android");
		jsonObject.put("device", ServerConfig.deviceModel);
		jsonObject.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonObject.put("sdkChannel", ServerConfig.channelName);
		jsonObject.put("appChannel", ServerConfig.deviceId);
		jsonObject.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonObject.put("appId", "10000000");
		jsonObject.put("version", ServerConfig.appVersion);
		// serviceVersion is fixed at "2.0" and sits in the envelope only, not in the signed map.
		jsonObject.put("serviceVersion", "2.0");
		// Each identifier is sent only if a user is cached and its matching field is non-null; a
		// null value makes put drop the key.
		jsonObject.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonObject.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonObject.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonObject.put("time", time);
		JSONObject body = new JSONObject();
		// Only time, appId and apiKey are signed, in that insertion order; userId travels in the
		// envelope but is not part of this token.
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(sign));
		jsonObject.put("body", body);
		LogUtil.i(QueryToolStoreHandler.class.getCanonicalName() + jsonObject.toString());
		// Whatever the event held before is discarded; the event data becomes the request bytes.
		messageEvent.setData(jsonObject.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		String json = new String((byte[]) messageEvent.getData(), "UTF-8");
		LogUtil.i(QueryToolStoreHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			// A missing code throws JSONException; codes other than 100 neither cache nor
			// complete.
			if (jsonObject.getInt("code") == 100) {
				// Object or array bodies become their JSON text here, so the cache holds a string
				// that readers must parse again.
				String body = jsonObject.getString("body");
				// The cache is written before the future completes, so code reacting to completion
				// can already read the new value from AppPrefs.
				AppPrefs.setToolStore(mContext, body);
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
