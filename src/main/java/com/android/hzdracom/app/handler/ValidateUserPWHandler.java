/*
 * Builds the signed JSON request that asks the server to validate a user's password, and reads
 * back its reply. onEncode takes the plain password string from the event and replaces the event
 * data with UTF-8 request bytes. Those bytes carry device and user fields, the MD5 hex of the
 * password, and a token signed over the same values. onHandle decodes the response bytes and
 * commits an Intent to the event's future. The Intent holds the numeric code, plus the server's
 * message when the code is not 100. The compress, decode and decompress hooks return false without
 * touching the event, and the dispose and exception hooks are empty.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.BaseUtil;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateUserPWHandler extends HttpHandler {
	
	public ValidateUserPWHandler(Context context) {
		super(context);
	}

	@Override
	public void onDispose() {
	
	}

	@Override
	public void onException(ExceptionEvent event) {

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
	public boolean onEncode(MessageEvent event)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			JSONException {
		JSONObject result = new JSONObject();
		// Read once so that the root "time" field and the "time" entry in the signed token are the
		// identical string.
		String datetime = TaskUtil.currentDateTime();
		// root
		result.put("cmd", "validateUserUpdatePwd");
		result.put("osType", "android");
		result.put("device", ServerConfig.deviceModel);
		result.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		result.put("sdkChannel", ServerConfig.channelName);
		result.put("appChannel", ServerConfig.deviceId);
		//User
		String userId =  (AppCache.currentUser != null) ? AppCache.currentUser.userId : null;
		result.put("userId", userId);
		result.put("appId", "10000000");
		result.put("version", ServerConfig.appVersion);
		// The cached deviceId only decides whether the field is sent; the value sent is the IMEI
		// read from the device now, not the cached one.
		String deviceId = (AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext) 
				: null;
		result.put("deviceId", deviceId);
		String osId = (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil.getAndroidID(mContext) 
				: null;
		result.put("osId",osId);
		String imsi = (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil.getImsi(mContext) : null;
		result.put("imsi", imsi);
		result.put("time", datetime);
		
		// The event data must be a String here; anything else throws ClassCastException, and null
		// fails with NullPointerException when hashed below.
		String src = (String) event.getData();

		// The password's UTF-8 bytes are MD5-digested and hex-encoded, and only this hash is put
		// into the body and the token.
		String password = BaseUtil.bytesToHexString(MessageDigest
				.getInstance("MD5").digest(src.toString().getBytes("UTF-8")));
		// body
		JSONObject body = new JSONObject();
		body.put("password", password);

		// token
		LinkedHashMap<String, String> tokenMap = new LinkedHashMap<String, String>();
		tokenMap.put("password", password);
		tokenMap.put("time", datetime);
		tokenMap.put("appId", "10000000");
		tokenMap.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(tokenMap));

		result.put("body", body);
		// the body carries the password hash, so only the command is logged
		LogUtil.i(ValidateUserPWHandler.class.getCanonicalName() + result.optString("cmd"));
		
		event.setData(result.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent event)
			throws UnsupportedEncodingException, JSONException {	
		// A blank response skips the whole block, so no result is committed to the future in that
		// case.
		String responContent = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(ValidateUserPWHandler.class.getCanonicalName() + responContent);		
		if (StringUtil.isNotBlank(responContent)) {
			JSONObject script = new JSONObject(responContent);
			// optInt yields 0 when "code" is missing or not numeric, which sends the reply down
			// the failure branch.
			int code = script.optInt("code");

			Intent future = new Intent();
			future.putExtra("code", code);
			if (code == 100) {
				event.getFuture().commitComplete(future);
			} else {
				// getJSONObject throws JSONException if a non-100 reply has no "body" object; a
				// missing "msg" becomes an empty string.
				String message = script.getJSONObject("body").optString("msg");
				future.putExtra("msg", message);				
				event.getFuture().commitComplete(future);
			}

		}

	}

}
