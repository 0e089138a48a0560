/*
 * Fetches the instant-messaging token for the current user. onEncode builds the shared header and
 * a body holding only an MD5 token over time, appId and apiKey. It then sets the event data to the
 * UTF-8 JSON bytes. onHandle parses the reply and, when the code is 100, updates the cached user's
 * modify time and saves that user. It then commits the token string to the future.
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
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询IM的token
 */
public class QueryIMTokenHandler extends HttpHandler {

	public QueryIMTokenHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent data)
			throws UnsupportedEncodingException, JSONException {
		JSONObject header = new JSONObject();

		// Reading the time once keeps the header time and the signed time identical.
		String time = TaskUtil.currentDateTime();
		header.put("cmd", "queryImToken");
		header.put("osType", "android");
		header.put("device", ServerConfig.deviceModel);
		header.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");// 手机类型：手机（phone），平板（pad）
		header.put("sdkChannel", ServerConfig.channelName);
		header.put("appChannel", ServerConfig.deviceId);
		header.put("userId",
				(AppCache.currentUser != null) ? AppCache.currentUser.userId
						: null);
		header.put("appId", "10000000");
		header.put("version", ServerConfig.appVersion);
		// 以下是终端唯一标识参数
		header.put("deviceId",
				(AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext)
						: null);// 终端IMEI号
		header.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil
				.getAndroidID(mContext) : null);// 终端Androidid标识
		header.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil
				.getImsi(mContext) : null);// 手机SIM卡的imsi码
		header.put("time", time);

		JSONObject body = new JSONObject();// body 参数
		
		// 拼MD5的签名参数
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", time);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));

		header.put("body", body);

		LogUtil.i(QueryIMTokenHandler.class.getCanonicalName() + header.toString());// 请求前打印请求参数
		data.setData(header.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent data) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent data) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) data.getData(), "UTF-8");
		LogUtil.i(QueryIMTokenHandler.class.getCanonicalName());// 响应含IM token，不打印返回数据
		if (StringUtil.isNotBlank(response)) {
			JSONObject obj = new JSONObject(response);// 服务端返回数据Json化
			// A missing or non-numeric code makes getInt throw JSONException. Any code except 100,
			// or a blank reply, commits nothing.
			int code = obj.getInt("code");
			if (code == 100) {
				JSONObject body = obj.getJSONObject("body");
				String token = body.optString("token");
				// Requires AppCache.currentUser to be set. Its modifyTime becomes body.modify, or
				// an empty string if absent, and the user is saved through UserDao before the
				// token is committed. A missing token also commits an empty string.
				AppCache.currentUser.modifyTime = body.optString("modify");
				new UserDao(mContext).saveUser(AppCache.currentUser);
				data.getFuture().commitComplete(token);
			}
		}
	}

	/**
	 * Compression hooks do nothing and return false.
	 */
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
