/*
 * Builds a signed qryUserAdProfit request for one ad and hands back the parsed reply unchanged.
 * The caller must put the ad id into the event data as an Integer before encoding; onEncode reads
 * it, places it in both the body and the signature, then replaces the event data with the UTF-8
 * request bytes. onHandle parses the response bytes into a JSONObject and commits it without
 * checking code, so the receiver has to inspect the result itself.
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
import com.android.hzdracom.app.util.TaskUtil;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.pojo.AppCache;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  查询分享赚收益
 *
 */
public class QueryShareProfitHandler extends HttpHandler {
	
	public QueryShareProfitHandler(Context context) {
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
		
		mainJson.put("cmd", "qryUserAdProfit");
		mainJson.put("osType", "android");
		mainJson.put("device", ServerConfig.deviceModel);
		mainJson.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		mainJson.put("sdkChannel", ServerConfig.channelName);
		mainJson.put("appChannel", ServerConfig.deviceId);
		mainJson.put("userId", (AppCache.currentUser != null ? AppCache.currentUser.userId : null));
		mainJson.put("appId", "10000000");
		mainJson.put("version", ServerConfig.appVersion);
		// QuerySingleUserHandler sends this field as well, but QueryShareIndexHandler and the two
		// sign handlers do not.
		mainJson.put("serviceVersion", "2.0");
		
		mainJson.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? com.android.agnetty.utils.DeviceUtil.getImei(mContext) : null));
		mainJson.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null ? com.android.agnetty.utils.DeviceUtil.getAndroidID(mContext) : null));
		mainJson.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null ? com.android.agnetty.utils.DeviceUtil.getImsi(mContext) : null));
		
		mainJson.put("time", time);
		
		// body部分
		int adId = ((Integer) event.getData()).intValue();
		// adId was read from the event data by casting to Integer; any other type throws
		// ClassCastException, and null throws NullPointerException during unboxing.
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("adId", adId);
		
		// 计算token
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		// Unlike the index requests, this signature also covers adId and the current userId,
		// placed ahead of time, appId and apiKey; md5Signature receives them in this insertion
		// order.
		signParams.put("adId", adId + "");
		signParams.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		signParams.put("time", time);
		signParams.put("appId", "10000000");
		signParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(signParams));
		
		mainJson.put("body", bodyJson);
		
		LogUtil.i(QueryShareProfitHandler.class.getCanonicalName() + mainJson.toString());
		// From here on the event data holds the request bytes, not the Integer ad id.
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
		LogUtil.i(QueryShareProfitHandler.class.getCanonicalName() + responseString);
		
		if (StringUtil.isNotBlank(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString);
			// The whole reply object is committed even when its code is not 100; only a blank
			// reply commits nothing.
			event.getFuture().commitComplete(jsonObject);
		}
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onDispose() {
	}

}
