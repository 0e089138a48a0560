/*
 * Builds the signed appUpdate request and turns the reply into an update decision for the caller.
 * onEncode writes a JSON envelope of device, channel and user fields plus a body token from
 * TaskUtil.md5Signature over version, time, appId and apiKey, then stores the UTF-8 bytes as the
 * event data. onHandle parses the reply bytes: code 100 yields a Bundle with an UpdateInfo, 104 a
 * Bundle with the code only, and both record a version in AppPrefs. Any other code commits
 * nothing.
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
import com.android.hzdracom.app.pojo.UpdateInfo;
import com.android.hzdracom.app.pojo.UpdateType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP自更新，请求命令 appUpdate
 * token由 version + time + appId + apiKey 签名得出
 * 
 * 应答报文：
 * code为100时需要更新，body中含 type、version、desc、url、indexUp；
 * code为104时无需更新
 */
public class AppUpdateHandler extends HttpHandler {

	public AppUpdateHandler(Context context) {
		super(context);
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {

	}

	@Override
	public boolean onCompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException,
			JSONException {
		JSONObject json = new JSONObject();
		// Taken once so the envelope's time and the signed time are identical.
		String time = TaskUtil.currentDateTime();

		json.put("cmd", "appUpdate");
		json.put("osType", "android");
		json.put("device", ServerConfig.deviceModel);
		json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		json.put("sdkChannel", ServerConfig.channelName);
		json.put("appChannel", ServerConfig.deviceId);
		json.put("userId", AppCache.currentUser!=null?AppCache.currentUser.userId:null);
		json.put("appId", "10000000");
		json.put("version", ServerConfig.appVersion);
		// Each device identifier is read from the device only when the cached user already holds a
		// value for it; otherwise, including when no user is cached, null is put, which org.json
		// treats as removing the key, so the field is left out of the request.
		json.put("deviceId", AppCache.currentUser!=null&&AppCache.currentUser.deviceId!=null?DeviceUtil.getImei(mContext):null);
		json.put("osId", AppCache.currentUser!=null&&AppCache.currentUser.osId!=null?DeviceUtil.getAndroidID(mContext):null);
		json.put("imsi", AppCache.currentUser!=null&&AppCache.currentUser.imsi!=null?DeviceUtil.getImsi(mContext):null);
		json.put("time", time);

		JSONObject bodyJson = new JSONObject();
		// A LinkedHashMap keeps entries in the order they are put, so the signed sequence is
		// version, time, appId, apiKey.
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		sign.put("version", ServerConfig.appVersion);
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(sign));
		json.put("body", bodyJson);

		LogUtil.i(AppUpdateHandler.class.getCanonicalName() + json.toString());
		e.setData(json.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent e) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException,
			JSONException {
		String json = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(AppUpdateHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 100) {//100时含义是更新；
				JSONObject bodyJson = jsonObject.getJSONObject("body");
				// indexUp defaults to "y" when absent; "y" in any letter case maps to 0 in the
				// UpdateInfo and any other value maps to 1.
				String indexUp = bodyJson.optString("indexUp","y");
				UpdateInfo updateInfo = new UpdateInfo(UpdateType.fromValue(bodyJson.getInt("type")), bodyJson.getString("version"),bodyJson.getString("url"), bodyJson.getString("desc"),indexUp.equalsIgnoreCase("y")?0:1);
				// The version offered by the server is saved here; on code 104 the running app
				// version is stored instead.
				AppPrefs.setUpdateVersion(mContext, bodyJson.getString("version"));

				Bundle bundle = new Bundle();
				bundle.putInt("code", 100);
				bundle.putParcelable("appInfo", updateInfo);
				e.getFuture().commitComplete(bundle);
			} else if (jsonObject.getInt("code") == 104) {//104无需更新；
				Bundle bundle = new Bundle();
				AppPrefs.setUpdateVersion(mContext, ServerConfig.appVersion);
				bundle.putInt("code", 104);
				e.getFuture().commitComplete(bundle);
			}
		}
	}
}
