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
 * 发送手机短信
 */

public class QueryPhoneSMSHandler extends HttpHandler{

	public QueryPhoneSMSHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onDecompress(MessageEvent paramMessageEvent) {
		return false;
	}

	
	@Override
	public boolean onCompress(MessageEvent paramMessageEvent) {
		return false;
	}

	@Override
	public boolean onEncode(MessageEvent paramMessageEvent) throws UnsupportedEncodingException, JSONException {
		JSONObject jObj = new JSONObject();
		// The same time string is used in the header and in the token signature.
		String time = TaskUtil.currentDateTime();
		jObj.put("cmd", "sendPhoneSms");
		jObj.put("osType", "android");
		jObj.put("device", ServerConfig.deviceModel);
		jObj.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");
		jObj.put("sdkChannel", ServerConfig.channelName);
		jObj.put("appChannel", ServerConfig.deviceId);
		jObj.put("userId", AppCache.currentUser !=null ? AppCache.currentUser.userId : null);
		jObj.put("appId", "10000000");
		jObj.put("version", ServerConfig.appVersion);
		// A device identifier is included only when the cached user already has that field, and
		// then it is read from the device.
		jObj.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );// IMEI
		jObj.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null ); //OSID
		jObj.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null );
		jObj.put("time", time);
		// This read must come before setData, which overwrites the Bundle with the encoded
		// request.
		Bundle bundle = (Bundle)paramMessageEvent.getData();
		// A missing oldUserId or phoneNo reads as null, and put then leaves that key out of the
		// body.
		String oldUserId = bundle.getString("oldUserId");
		String phoneNo = bundle.getString("phoneNo");


		JSONObject body = new JSONObject();
		body.put("oldUserId", oldUserId);
		body.put("phoneNo", phoneNo);
		// Only time, appId and apiKey are signed, in LinkedHashMap insertion order; the phone
		// number and old user id are not signed.
		Map<String, String> mapBody = new LinkedHashMap<String, String>();
		mapBody.put("time", time);
		mapBody.put("appId", "10000000");
		mapBody.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(mapBody));
		jObj.put("body", body);

		LogUtil.i(QueryPhoneSMSHandler.class.getCanonicalName() + jObj.toString());
		paramMessageEvent.setData(jObj.toString().getBytes("UTF-8"));
		return false;

	}

	@Override
	public boolean onDecode(MessageEvent paramMessageEvent) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent paramMessageEvent) throws UnsupportedEncodingException, JSONException {
		String result = new String((byte[]) (byte[]) paramMessageEvent.getData(), "UTF-8");
		LogUtil.i(QueryPhoneSMSHandler.class.getCanonicalName() + result);
		if (StringUtil.isNotBlank(result)) {
			JSONObject objResponse = new JSONObject(result);
			Bundle bundle = new Bundle();
			// The code is stored before branching so that the caller can tell 100 from 101; a
			// missing code throws JSONException.
			bundle.putInt("code",objResponse.getInt("code") );
			if (objResponse.getInt("code") == 100) {
				JSONObject body = objResponse.getJSONObject("body");
				// optString returns an empty string when the key is absent, so success and message
				// are never null in the Bundle.
				bundle.putString("success", body.optString("success"));
				bundle.putString("message", body.optString("message"));
				paramMessageEvent.getFuture().commitComplete(bundle);

			} else if (objResponse.getInt("code") == 101){
				paramMessageEvent.getFuture().commitComplete(bundle);
			}
		}
	}

	@Override
	public void onException(ExceptionEvent paramExceptionEvent) {

	}

	@Override
	public void onDispose() {

	}
}
