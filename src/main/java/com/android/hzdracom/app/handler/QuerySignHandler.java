/*
 * Sends a signed querySign request for one task and, on code 100, stores and returns the sign rule
 * and detail id. The caller passes a Bundle holding taskId and type as the event data; onEncode
 * copies both into the body and swaps the event data for the UTF-8 request bytes. onHandle writes
 * rule and detailId to AppPrefs before committing a Bundle with the same two values, so they are
 * persisted whether or not anyone reads the result.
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
import com.android.hzdracom.app.util.TaskUtil;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.pojo.AppCache;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户签到类
 *
 */
public class QuerySignHandler extends HttpHandler {
	
	public QuerySignHandler(Context context) {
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
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		JSONObject mainJson = new JSONObject();
		String time = TaskUtil.currentDateTime();
		mainJson.put("cmd", "querySign");
		mainJson.put("osType", "android");
		mainJson.put("device", ServerConfig.deviceModel);
		mainJson.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		mainJson.put("sdkChannel", ServerConfig.channelName);
		mainJson.put("appChannel", ServerConfig.deviceId);
		mainJson.put("userId", (AppCache.currentUser != null ? AppCache.currentUser.userId : null));
		mainJson.put("appId", "10000000");
		mainJson.put("version", ServerConfig.appVersion);
		
		mainJson.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? com.android.agnetty.utils.DeviceUtil.getImei(mContext) : null));
		mainJson.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null ? com.android.agnetty.utils.DeviceUtil.getAndroidID(mContext) : null));
		mainJson.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null ? com.android.agnetty.utils.DeviceUtil.getImsi(mContext) : null));
		
		mainJson.put("time", time);
		
		// body部分
		Bundle bundle = (Bundle) event.getData();
		// Bundle.getInt returns 0 when type is absent, so a missing type is sent as 0; a missing
		// taskId is null, and JSONObject.put then drops that key.
		String taskId = bundle.getString("taskId");
		int type = bundle.getInt("type");
		
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("taskId", taskId);
		bodyJson.put("type", type);
		
		// 计算token
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		// Only time, appId and apiKey are signed; taskId and type travel in the body but are not
		// part of the token.
		signParams.put("time", time);
		signParams.put("appId", "10000000");
		signParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(signParams));
		
		mainJson.put("body", bodyJson);
		
		LogUtil.i(QuerySignHandler.class.getCanonicalName() + mainJson.toString());
		event.setData(mainJson.toString().getBytes("UTF-8"));
		
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent event) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String responseString = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QuerySignHandler.class.getCanonicalName() + responseString);
		
		if (StringUtil.isNotBlank(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString);
			
			int code = jsonObject.getInt("code");
			if (code == 100) {
				
				JSONObject jsonObjectBody = jsonObject.getJSONObject("body");
				// getString throws JSONException if rule or detailId is missing, and then nothing
				// is saved or committed.
				String signRule = jsonObjectBody.getString("rule");
				String signId = jsonObjectBody.getString("detailId");
				
				// Both values are saved before the commit, so AppPrefs already holds them when the
				// future completes.
				AppPrefs.setSignRule(mContext, signRule);
				AppPrefs.setSignId(mContext, signId);
				
				Bundle bundle = new Bundle();
				bundle.putString("rule", signRule);
				bundle.putString("detailId", signId);
				event.getFuture().commitComplete(bundle);
			}
		}
		
	}

	/**
	 * Empty, so errors and non-100 codes produce no result from this handler.
	 */
	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onDispose() {
	}

}
