/*
 * Builds a password-change request and turns the server's reply into an Intent for the caller.
 * onEncode reads the old and new passwords from the Intent passed as event data and replaces each
 * with a hex MD5 digest. It signs both digests together with the time, appId and apiKey, then
 * swaps the event data for the UTF-8 bytes of the whole JSON request. onHandle later gets the
 * reply bytes on the same event and completes its future with an Intent holding the result code,
 * plus the server's message for any code other than 100.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class CommitModifySafePWHandler extends HttpHandler{
	public static final int HTTP_CODE_MODIFY_PW=601;
	public CommitModifySafePWHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,
			JSONException {
		String httpResult = new String((byte[])messageEvent.getData(), "UTF-8");
		LogUtil.i(CommitModifySafePWHandler.class.getCanonicalName() + httpResult);
		// A blank reply completes nothing, so the caller's future gets no result from this method.
		if (StringUtil.isNotBlank(httpResult)) {
			JSONObject resultJson = new JSONObject(httpResult);
			// optInt returns 0 when "code" is absent or not numeric, so such a reply takes the
			// else branch below.
			int code = resultJson.optInt("code");
			Intent intent=new Intent();
			intent.putExtra("code", code);
			if (code == 100) {    
				messageEvent.getFuture().commitComplete(intent);
			}else{
				// On a non-100 code the reply must carry a "body" object, or getJSONObject throws
				// JSONException before the future is completed; optString gives an empty string
				// when msg is absent.
				intent.putExtra("msg", resultJson.getJSONObject("body").optString("msg"));
				messageEvent.getFuture().commitComplete(intent);
			} 
		}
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

	@Override
	public boolean onEncode(MessageEvent messageEvent)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, JSONException {
		JSONObject jsonInfo = new JSONObject();
		String time = TaskUtil.currentDateTime();
		jsonInfo.put("cmd", "updateUserUpdatePwd");
		jsonInfo.put("osType", "android");
		jsonInfo.put("device", ServerConfig.deviceModel);
		jsonInfo.put("deviceType", (DeviceUtil.isTablet(mContext)) ? "pad" : "phone");
		jsonInfo.put("sdkChannel", ServerConfig.channelName);
		jsonInfo.put("appChannel", ServerConfig.deviceId);
		jsonInfo.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonInfo.put("appId", "10000000");
    	jsonInfo.put("version", ServerConfig.appVersion);	
		// Each device field is sent only when the cached user has that field set, and the value is
		// then read fresh from the device rather than from the cache; org.json's put with a null
		// value removes the key, so the field is left out of the request.
		jsonInfo.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext) : null);
		jsonInfo.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil.getAndroidID(mContext) : null);
		jsonInfo.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil.getImsi(mContext) : null);
		jsonInfo.put("time", time);

		Intent intent = (Intent) messageEvent.getData();
		// getString returns null if the extra is absent, and the toString call below then throws
		// NullPointerException.
		String oldPassword = intent.getExtras().getString("oldPassword");
		String newPassword = intent.getExtras().getString("newPassword");
		// MessageDigest.digest resets the instance after returning, so this one instance can hash
		// both passwords in turn; each call yields a 16-byte MD5 digest that is then turned into
		// hex text.
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		oldPassword=BaseUtil.bytesToHexString(messageDigest.digest(oldPassword.toString().getBytes("UTF-8")));
		newPassword=BaseUtil.bytesToHexString(messageDigest.digest(newPassword.toString().getBytes("UTF-8")));

		JSONObject jsonBody = new JSONObject();
		jsonBody.put("oldPassword", oldPassword);  
		jsonBody.put("newPassword", newPassword);

		// LinkedHashMap keeps insertion order, so md5Signature iterates the entries in exactly
		// this order; the same time string goes both here and into the header.
		Map<String, Object> tokenParams = new LinkedHashMap<String, Object>();
		tokenParams.put("oldPassword", oldPassword);
		tokenParams.put("newPassword", newPassword);
		tokenParams.put("time", time);
		tokenParams.put("appId", "10000000");
		tokenParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		jsonBody.put("token", TaskUtil.md5Signature(tokenParams));

		jsonInfo.put("body", jsonBody);
		// the body carries password hashes, so only the command is logged
		LogUtil.i(CommitModifySafePWHandler.class.getCanonicalName() + jsonInfo.optString("cmd"));
		// The request bytes replace the Intent as event data, so the plain passwords are no longer
		// reachable through the event after this point.
		messageEvent.setData(jsonInfo.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent exceptionEvent) {
		
	}

	@Override
	public void onDispose() {
		
	}

}
