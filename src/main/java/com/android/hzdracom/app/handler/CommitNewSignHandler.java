/*
 * Submits a sign-in with a day count and sign id, and records the local sign date on success.
 * onEncode reads signDays and signId from the Intent extras, sends them as JSON numbers in the
 * body but as strings in the signature input, and replaces the event data with the request bytes.
 * onHandle parses the reply: code 100 passes success and tips to the caller in a Bundle and then
 * stores today's date through AppPrefs, while code 101 passes only the code.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class CommitNewSignHandler extends HttpHandler {
	public CommitNewSignHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException, JSONException {
		String httpResult = new String((byte[])messageEvent.getData(), "UTF-8");
		LogUtil.i(CommitNewSignHandler.class.getCanonicalName() + httpResult);
		if (StringUtil.isNotBlank(httpResult)) {
			JSONObject resultJson = new JSONObject(httpResult);
			// getInt throws JSONException if code is missing or not numeric; replies with other
			// codes complete nothing and store no date.
			if (resultJson.getInt("code") == 100) { // 签到成功
				JSONObject jsonBody = resultJson.getJSONObject("body");
				// optString yields an empty string for a missing success or tips, so on a 100
				// reply the Bundle carries both keys.
				String success = jsonBody.optString("success");
				String tips = jsonBody.optString("tips");
				Bundle bundle = new Bundle();
				bundle.putInt("code", 100);
				bundle.putString("success", success);
				bundle.putString("tips", tips);
				messageEvent.getFuture().commitComplete(bundle);
				// The date is saved only on the 100 branch, after the caller has its result, in
				// yyyy-MM-dd form; a 101 reply leaves the stored sign date unchanged.
				AppPrefs.setSignDate(mContext, DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
			} else if (resultJson.getInt("code") == 101) { // 签到失败
				Bundle bundle = new Bundle();
				bundle.putInt("code", 101);
				messageEvent.getFuture().commitComplete(bundle);
			}
		}
	}

	@Override
	public boolean onEncode(MessageEvent messageEvent) throws UnsupportedEncodingException, JSONException {
		JSONObject jsonInfo = new JSONObject();
		String time = TaskUtil.currentDateTime();
		jsonInfo.put("cmd", "commitNewSign");
		jsonInfo.put("osType", "android");
		jsonInfo.put("device", ServerConfig.deviceModel);
		jsonInfo.put("deviceType", (DeviceUtil.isTablet(mContext)) ? "pad" : "phone");
		jsonInfo.put("sdkChannel", ServerConfig.channelName);
		jsonInfo.put("appChannel", ServerConfig.deviceId);
		jsonInfo.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonInfo.put("appId", "10000000");
    	jsonInfo.put("version", ServerConfig.appVersion);	
		jsonInfo.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext) : null);
		jsonInfo.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil.getAndroidID(mContext) : null);
		jsonInfo.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil.getImsi(mContext) : null);
		jsonInfo.put("time", time);
		
		Intent intent = (Intent) messageEvent.getData();
		// getExtras returns null for an Intent without extras, which makes this line throw;
		// Bundle.getInt returns 0 for an absent key, so a missing signDays or signId is sent as 0
		// rather than failing.
		int signDays = intent.getExtras().getInt("signDays");
		int signId = intent.getExtras().getInt("signId");

		JSONObject jsonBody = new JSONObject();
		jsonBody.put("signDays", signDays);  
		jsonBody.put("signId", signId);  

		Map<String, Object> tokenParams = new LinkedHashMap<String, Object>();
		// The signature input takes string forms while the body keeps ints, so signDays 3 is
		// signed as "3" but sent as 3; change both together if either changes.
		tokenParams.put("signDays", signDays+"");  
		tokenParams.put("signId", signId+"");  
		// The same time string is used in the header, so the signed time matches the one sent.
		tokenParams.put("time", time);
		tokenParams.put("appId", "10000000");
		tokenParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		jsonBody.put("token", TaskUtil.md5Signature(tokenParams));

		jsonInfo.put("body", jsonBody);
		LogUtil.i(CommitNewSignHandler.class.getCanonicalName() + jsonInfo.toString());
		messageEvent.setData(jsonInfo.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent exceptionEvent) {
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean onCompress(MessageEvent messageEvent) {
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent messageEvent) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent messageEvent) {
		return false;
	}
}
