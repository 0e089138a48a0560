/*
 * Fetches the current user's recommendation records with a signed queryRcmdRecords request and
 * returns them as a list of RcmdRecordInfo. onEncode writes the UTF-8 JSON request into the event.
 * onHandle walks the reply's records array, and only when code is 100 does it complete the future
 * with the list. Unlike the other query handlers, nothing is cached in AppPrefs.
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
import com.android.hzdracom.app.pojo.RcmdRecordInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryRcmdRecordsHandler extends HttpHandler {

	public QueryRcmdRecordsHandler(Context context) {
		super(context);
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
	public void onDispose() {
	}

	@Override
	public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		JSONObject jsonRequest = new JSONObject();
		// The same timestamp is used for the time field and inside the signature, keeping them
		// consistent.
		String datetime = TaskUtil.currentDateTime();
		jsonRequest.put("cmd", "queryRcmdRecords");
		jsonRequest.put("osType", "android");
		jsonRequest.put("device", ServerConfig.deviceModel);
		jsonRequest.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonRequest.put("sdkChannel", ServerConfig.channelName);
		jsonRequest.put("appChannel", ServerConfig.deviceId);
		// A null userId makes put drop the key, so an anonymous request carries no userId at all.
		jsonRequest.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonRequest.put("appId", "10000000");
		jsonRequest.put("version", ServerConfig.appVersion);
		jsonRequest.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonRequest.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonRequest.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonRequest.put("time", datetime);
		JSONObject body = new JSONObject();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		// This signature also covers userId, put first. LinkedHashMap accepts a null value here
		// when there is no current user.
		params.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		params.put("time", datetime);
		params.put("appId", "10000000");
		// The apiKey only contributes to the token and never appears in the request body.
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));
		jsonRequest.put("body", body);
		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + jsonRequest.toString());
		event.setData(jsonRequest.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		String response = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QueryRcmdRecordsHandler.class.getCanonicalName() + response);
		if (StringUtil.isNotBlank(response)) {
			JSONObject jsonRespons = new JSONObject(response);
			if (jsonRespons.getInt("code") == 100) {
				JSONObject responeBody = jsonRespons.getJSONObject("body");
				// getJSONArray throws JSONException if records is missing or not an array, so no
				// list is committed.
				JSONArray recordsArry = responeBody.getJSONArray("records");
				List<RcmdRecordInfo> list = new ArrayList<RcmdRecordInfo>();
				// An empty records array still completes the future with an empty list rather than
				// null.
				for (int i = 0; i < recordsArry.length(); i++) {
					JSONObject obj = recordsArry.getJSONObject(i);
					RcmdRecordInfo rcmdInfo = new RcmdRecordInfo();
					// The record's rcmdId goes into the userId field and insertTime into
					// recordTime. optString yields an empty string for a missing key instead of
					// throwing.
					rcmdInfo.userId = obj.optString("rcmdId");
					rcmdInfo.nickName = obj.optString("nickName");
					rcmdInfo.recordTime = obj.optString("insertTime");
					list.add(rcmdInfo);
				}

				event.getFuture().commitComplete(list);
			}
		}
	}

}
