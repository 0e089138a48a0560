/*
 * Sends the queryNewIndex request and hands the parsed reply to the caller. onEncode builds the
 * same header, device-identifier and signed-token layout as the other query handlers, plus
 * serviceVersion 2.0. It then replaces the event data with the UTF-8 JSON bytes. onHandle turns
 * the reply bytes back into a JSONObject and commits it to the future when its code is 100.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询首页数据
 * @Filename: QueryHomeIndexHandler.java
 */
public class QueryHomeIndexHandler extends HttpHandler{

	public QueryHomeIndexHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent data) throws UnsupportedEncodingException,JSONException {
		JSONObject header = new JSONObject();
		
		// One time value feeds both the header time field and the signed params, keeping them
		// equal.
		String time = TaskUtil.currentDateTime();
		header.put("cmd", "queryNewIndex");
		header.put("osType", "android");
		header.put("device", ServerConfig.deviceModel);
		header.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");// 手机类型：手机（phone），平板（pad）
		header.put("sdkChannel", ServerConfig.channelName);
		header.put("appChannel", ServerConfig.deviceId);
		header.put("userId", (AppCache.currentUser != null) ? AppCache.currentUser.userId : null);
		header.put("appId", "10000000");
		header.put("version", ServerConfig.appVersion);
		header.put("serviceVersion", "2.0");
		// 以下是终端唯一标识参数
		header.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext) : null);// 终端IMEI号
		header.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil.getAndroidID(mContext) : null);// 终端Androidid标识
		header.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil.getImsi(mContext) : null);// 手机SIM卡的imsi码
		header.put("time", time);
		
		JSONObject body = new JSONObject();// body 参数
		// 拼MD5的签名参数
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", time);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));

		header.put("body", body);
		
		LogUtil.i(QueryHomeIndexHandler.class.getCanonicalName() + header.toString());// 请求前打印请求参数
		data.setData(header.toString().getBytes("UTF-8"));
		return false;
	}

	/**
	 * Decode, compress and decompress do no work here; they only return false.
	 */
	@Override
	public boolean onDecode(MessageEvent data) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent data) throws UnsupportedEncodingException,JSONException {
		String response = new String((byte[]) data.getData(), "UTF-8");
		LogUtil.i(QueryHomeIndexHandler.class.getCanonicalName() + response);// 响应后打印服务端返回数据
		if (StringUtil.isNotBlank(response)) {
			JSONObject obj = new JSONObject(response);// 服务端返回数据Json化
			// getInt throws JSONException on a missing or non-numeric code, so that error leaves
			// through onHandle.
			int code = obj.getInt("code");
			if (code == 100) {
				// The whole reply object is committed, code included, not just its body. Callers
				// must pick the fields out themselves.
				data.getFuture().commitComplete(obj);
			}
		}
	}

	@Override
	public boolean onCompress(MessageEvent data) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent data) {
		return false;
	}

	@Override
	public void onDispose() {
	}

	@Override
	public void onException(ExceptionEvent paramExceptionEvent) {

	}

}
