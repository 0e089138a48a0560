/*
 * Requests a page of the current user's task records and converts the reply into TaskRecordInfo
 * objects. onEncode takes an Integer start offset from the event and builds the shared envelope
 * with device and user fields. It signs userId, time, appId and apiKey into a token and replaces
 * the event data with UTF-8 JSON bytes. onHandle reads the reply bytes. When code is 100 it maps
 * each element of body.records to a TaskRecordInfo and completes the event's future with the list.
 * Nothing is written to preferences here.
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
import com.android.hzdracom.app.pojo.TaskRecordInfo;
import com.android.hzdracom.app.pojo.TaskStatus;
import com.android.hzdracom.app.pojo.TaskType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查看任务记录
 */
public class QueryTaskRecordsHandler extends HttpHandler{

	public QueryTaskRecordsHandler(Context context) {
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
	public void onException(ExceptionEvent exceptionEvent) {
		
	}

	@Override
	public boolean onEncode(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		JSONObject jsonObject = new JSONObject();
		// Generated once so the envelope time and the signed time are identical.
		String time = TaskUtil.currentDateTime();
		jsonObject.put("cmd", "queryTaskRecords");
		jsonObject.put("osType", "android");
		jsonObject.put("device", ServerConfig.deviceModel);
		jsonObject.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonObject.put("sdkChannel", ServerConfig.channelName);
		jsonObject.put("appChannel", ServerConfig.deviceId);
		jsonObject.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonObject.put("appId", "10000000");
		jsonObject.put("version", ServerConfig.appVersion);
		// Each identifier is sent only when a user is cached and that user's matching field is
		// non-null; otherwise put with null drops the key from the request.
		jsonObject.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonObject.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonObject.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonObject.put("time", time);
		
		// Unboxing: the event data must be an Integer; null throws NullPointerException and any
		// other type ClassCastException.
		int start = (Integer)messageEvent.getData();
		JSONObject body = new JSONObject();
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		// userId is signed first, ahead of time, appId and apiKey, and LinkedHashMap keeps that
		// order for md5Signature; the value is null when no user is cached.
		sign.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(sign));
		// start goes into the body but not into the signature map, so it does not affect the
		// token.
		body.put("start", start);
		jsonObject.put("body", body);
		LogUtil.i(QueryTaskRecordsHandler.class.getCanonicalName() + jsonObject.toString());
		messageEvent.setData(jsonObject.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		// The event data must now be the reply bytes, not the Integer passed to onEncode.
		String json = new String((byte[]) messageEvent.getData(), "UTF-8");
		LogUtil.i(QueryTaskRecordsHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 100) {
				// A reply with code 100 must carry body.records as an array, or getJSONObject or
				// getJSONArray throws JSONException and nothing is committed.
				JSONArray records = jsonObject.getJSONObject("body").getJSONArray("records");
				ArrayList<TaskRecordInfo> taskRecord = new ArrayList<TaskRecordInfo>();
				// An empty records array still commits, giving an empty list.
				for (int i = 0; i < records.length(); i++) {
					JSONObject task = records.getJSONObject(i);
					TaskRecordInfo taskRecordInfo = new TaskRecordInfo();
					// Each field is copied only if present, so missing keys leave TaskRecordInfo
					// defaults; a present key of the wrong type still throws from getInt or
					// getString.
					if (task.has("name")) {
						taskRecordInfo.taskDesc = task.getString("name");
					}
					if (task.has("type")) {
						taskRecordInfo.taskStatus = TaskType.fromValue(task.getInt("type"));
					}
					// score fills progress and insertTime fills remark, so these fields carry the
					// server values under different names.
					if (task.has("score")) {
						taskRecordInfo.progress = task.getInt("score");
					}
					if (task.has("status")) {
						taskRecordInfo.taskType = TaskStatus.fromValue(task.getInt("status"));
					}
					if (task.has("insertTime")) {
						taskRecordInfo.remark = task.getString("insertTime");
					}
					taskRecord.add(taskRecordInfo);
				}
				// The list keeps the server's order of records.
				messageEvent.getFuture().commitComplete(taskRecord);
			}
		}
	}

	@Override
	public boolean onDecode(MessageEvent messageEvent) {
		return false;
	}

	@Override
	public void onDispose() {
		
	}

}
