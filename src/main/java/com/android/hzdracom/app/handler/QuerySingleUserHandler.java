/*
 * Asks for one invited user's profit with a signed queryGuyProfit request and returns the raw
 * reply text on success. The caller supplies a Bundle whose userId names the invited user and
 * whose start value is sent as given; both go into the body and into the signature. onEncode swaps
 * the event data for the UTF-8 request bytes, and onHandle reads the reply bytes and commits the
 * unparsed string only when code is 100, so the receiver must parse the JSON again.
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
 * 查询单个用户
 */
public class QuerySingleUserHandler extends HttpHandler {

	public QuerySingleUserHandler(Context context) {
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
		mainJson.put("cmd", "queryGuyProfit");
		mainJson.put("osType", "android");
		mainJson.put("device", ServerConfig.deviceModel);
		mainJson.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		mainJson.put("sdkChannel", ServerConfig.channelName);
		mainJson.put("appChannel", ServerConfig.deviceId);
		mainJson.put("userId", (AppCache.currentUser != null ? AppCache.currentUser.userId : null));
		mainJson.put("appId", "10000000");
		mainJson.put("version", ServerConfig.appVersion);
		mainJson.put("serviceVersion", "2.0");
		mainJson.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? com.android.agnetty.utils.DeviceUtil.getImei(mContext) : null));
		mainJson.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null ? com.android.agnetty.utils.DeviceUtil.getAndroidID(mContext) : null));
		mainJson.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null ? com.android.agnetty.utils.DeviceUtil.getImsi(mContext) : null));
		mainJson.put("time", time);
		Bundle bundle = (Bundle) event.getData();
		
		// The Bundle's userId is sent as inviteUserId, while the header's userId still comes from
		// AppCache.currentUser; a missing start reads as 0.
		String inviteUserId = bundle.getString("userId");
		int start = bundle.getInt("start");
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("inviteUserId", inviteUserId);
		bodyJson.put("start", start);
		// 计算token
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		// start goes first as text (20 becomes "20"), followed by inviteUserId, time, appId and
		// apiKey; md5Signature receives them in this insertion order.
		signParams.put("start", start + "");
		signParams.put("inviteUserId", inviteUserId);
		signParams.put("time", time);
		signParams.put("appId", "10000000");
		signParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(signParams));
		
		mainJson.put("body", bodyJson);
		// The log line is prefixed with QueryRcmdRecordsHandler's canonical name, so search for
		// that name when tracing this request in the logs.
		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + mainJson.toString());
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
		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + responseString);
		
		if (StringUtil.isNotBlank(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString);
			
			int code = jsonObject.getInt("code");
			if (code == 100) {
				
				// The string is committed rather than the parsed object, since the parse above
				// only serves to read code; a missing code throws JSONException before anything is
				// committed.
				event.getFuture().commitComplete(responseString);
			}
		}
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onDispose() {
	}

}
