/*
 * Submits a phone number and SMS code to switch accounts under the "switchUser" command. onEncode
 * expects a Bundle as event data holding oldUserId, phoneNo and phoneSmsCode, places all three in
 * the body and signs only the time, appId and apiKey. onHandle builds one Bundle with the reply
 * code; for code 100 it adds the server's success and message before completing the future, and
 * for 101 it completes with the code alone.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换帐号
 *
 */
public class CommitPhoneSMSHandler extends HttpHandler {
	public CommitPhoneSMSHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException, JSONException {
		String httpResult = new String((byte[])messageEvent.getData(), "UTF-8");
		LogUtil.i(CommitPhoneSMSHandler.class.getCanonicalName() + httpResult);
		if (StringUtil.isNotBlank(httpResult)) {
			JSONObject resultJson = new JSONObject(httpResult);
			Bundle bundle = new Bundle();
			// The code is stored before branching, so the Bundle holds it on both paths; getInt
			// throws JSONException if code is missing or not numeric.
			bundle.putInt("code", resultJson.getInt("code"));
			if (resultJson.getInt("code") == 100) { // 提交短信验证码成功
				// A 100 reply must carry a body object or this throws; a missing success or
				// message becomes an empty string through optString.
				JSONObject jsonBody = resultJson.getJSONObject("body");
				bundle.putString("success", jsonBody.optString("success"));
				bundle.putString("message", jsonBody.optString("message"));
				messageEvent.getFuture().commitComplete(bundle);
			} else if (resultJson.getInt("code") == 101) {
				// Any code other than 100 or 101 fills the Bundle but never commits it, so the
				// caller gets no result.
				messageEvent.getFuture().commitComplete(bundle);
			}
		}
	}

	@Override
	public boolean onEncode(MessageEvent messageEvent) throws UnsupportedEncodingException, JSONException {
		JSONObject jsonInfo = new JSONObject();
		String time = TaskUtil.currentDateTime();
		jsonInfo.put("cmd", "switchUser");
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

		// This handler casts the data to Bundle, not Intent; passing an Intent throws
		// ClassCastException.
		Bundle param = (Bundle) messageEvent.getData();
		String oldUserId = param.getString("oldUserId");
		String phoneNo = param.getString("phoneNo");
		// Bundle.getString returns null for an absent key, and put then leaves that key out of the
		// body.
		String phoneSmsCode = param.getString("phoneSmsCode");
		
		JSONObject jsonBody = new JSONObject();
		jsonBody.put("oldUserId", oldUserId);  
		jsonBody.put("phoneNo", phoneNo);  
		jsonBody.put("phoneSmsCode", phoneSmsCode);  

		// None of the three body values enters the signature input; the token covers time, appId
		// and apiKey in that order.
		Map<String, Object> tokenParams = new LinkedHashMap<String, Object>();
		tokenParams.put("time", time);
		tokenParams.put("appId", "10000000");
		tokenParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		jsonBody.put("token", TaskUtil.md5Signature(tokenParams));

		jsonInfo.put("body", jsonBody);
		// the body carries the SMS verification code, so only the command is logged
		LogUtil.i(CommitPhoneSMSHandler.class.getCanonicalName() + jsonInfo.optString("cmd"));
		// Replacing the Bundle with the request bytes means the SMS code is reachable only inside
		// the serialized request from here on.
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
