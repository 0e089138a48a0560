/*
 * Requests the team (queryHorde) summary and repackages it as a Bundle. onEncode sends the shared
 * header, device-identifier fields and a body holding only an MD5 token signed over time, appId
 * and apiKey. onHandle parses the reply when its code is 100. It stores total in AppPrefs and
 * collects the counts, texts and tool icon URLs into a Bundle. That Bundle is committed to the
 * event's future.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询战队信息
 */
public class QueryHordeHandler extends HttpHandler {

	public QueryHordeHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent data)
			throws UnsupportedEncodingException, JSONException {
		JSONObject header = new JSONObject();

		// The same time string goes into the header and the signature, so they cannot differ.
		String time = TaskUtil.currentDateTime();
		header.put("cmd", "queryHorde");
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
		header.put("serviceVersion", "2.0");
		// 以下是终端唯一标识参数
		header.put("deviceId",
				(AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext): null);// 终端IMEI号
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

		LogUtil.i(QueryHordeHandler.class.getCanonicalName() + header.toString());// 请求前打印请求参数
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
		LogUtil.i(QueryHordeHandler.class.getCanonicalName() + response);// 响应后打印服务端返回数据
		if (StringUtil.isNotBlank(response)) {
			JSONObject obj = new JSONObject(response);// 服务端返回数据Json化
			int code = obj.getInt("code");
			if (code == 100) {
				JSONObject body = obj.getJSONObject("body");
				// optInt gives 0 for missing numbers. total is written to AppPrefs before the
				// other fields are read, so it is stored even if a later required string is
				// absent.
				int total = body.optInt("total");
				AppPrefs.setToolUsescore(mContext, total );
				int hordeTotal = body.optInt("hordeTotal");
				int num = body.optInt("num");
				// getString throws JSONException if degree, myTitle, titleUrl or badgeUrl is
				// missing, and nothing is committed. notice uses optString and becomes an empty
				// string instead.
				String degree = body.getString("degree");
				String myTitle = body.getString("myTitle");
				String titleUrl = body.getString("titleUrl");
				String badgeUrl = body.getString("badgeUrl");
				String notic = body.optString("notice");
				JSONArray toolArray = body.optJSONArray("tools");
				// "tools" 可能缺失，此时为空数组
				String[] toolStrArray = new String[toolArray != null ? toolArray.length() : 0];
				// The loop runs to the array's own length, so a null toolArray (length 0) is never
				// dereferenced. Example: two tool objects, the second without iconUrl, give a
				// two-entry array whose second entry is an empty string.
				for (int i = 0; i < toolStrArray.length; i++) {
					JSONObject object = toolArray.getJSONObject(i);
					String iconUrl = object.optString("iconUrl");
					toolStrArray[i] = iconUrl;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("total", total);
				bundle.putInt("hordeTotal", hordeTotal);
				bundle.putInt("num", num);
				bundle.putString("degree", degree);
				bundle.putString("myTitle", myTitle);
				bundle.putString("titleUrl", titleUrl);
				bundle.putString("badgeUrl", badgeUrl);
				bundle.putString("notice", notic);
				bundle.putStringArray("tools", toolStrArray);
				// The Bundle keys match the reply's keys, except that the tools entry holds icon
				// URLs rather than tool objects.
				data.getFuture().commitComplete(bundle);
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

	/**
	 * Empty: exceptions reported here are not handled.
	 */
	@Override
	public void onException(ExceptionEvent paramExceptionEvent) {

	}

}
