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
import com.android.hzdracom.app.pojo.NewType;
import com.android.hzdracom.app.pojo.TaskInfo;
import com.android.hzdracom.app.pojo.TaskStatus;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询最新动态列表
 */

public class QueryNewHandler extends HttpHandler{

	public QueryNewHandler(Context context) {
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
		// The timestamp is taken once and reused for the header and the signed token.
		String time = TaskUtil.currentDateTime();
		jObj.put("cmd", "queryNew");
		jObj.put("osType", "android");
		jObj.put("device", ServerConfig.deviceModel);
		jObj.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");
		jObj.put("sdkChannel", ServerConfig.channelName);
		jObj.put("appChannel", ServerConfig.deviceId);
		jObj.put("userId", AppCache.currentUser !=null ? AppCache.currentUser.userId : null);
		jObj.put("appId", "10000000");
		jObj.put("version", ServerConfig.appVersion);
		jObj.put("serviceVersion", "2.0");
		// Each identifier is read from the device only when the cached user already has that field
		// set; otherwise the key is omitted.
		jObj.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );// IMEI
		jObj.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null ); //OSID
		jObj.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null );
		jObj.put("time", time);
		// The Bundle must be read before setData below overwrites the event's data with the
		// request bytes.
		Bundle bundle = (Bundle)paramMessageEvent.getData();
		// Bundle.getString gives null for a missing taskId, and put then leaves the key out of the
		// body; a missing type reads as 0 and is sent as 0.
		String taskId = bundle.getString("taskId");
		int type = bundle.getInt("type");


		JSONObject body = new JSONObject();
		body.put("taskId", taskId);
		body.put("type", type);
		// Only time, appId and apiKey are signed, in this insertion order; taskId and type are not
		// part of the token.
		Map<String, String> mapBody = new LinkedHashMap<String, String>();
		mapBody.put("time", time);
		mapBody.put("appId", "10000000");
		mapBody.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(mapBody));
		jObj.put("body", body);

		LogUtil.i(QueryNewHandler.class.getCanonicalName() + jObj.toString());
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
		LogUtil.i(QueryNewHandler.class.getCanonicalName() + result);
		if (StringUtil.isNotBlank(result)) {
			JSONObject objResponse = new JSONObject(result);

			// A missing code throws JSONException; a missing body or news array throws as well.
			if (objResponse.getInt("code") == 100) {
				JSONObject body = objResponse.getJSONObject("body");
				JSONArray news = body.getJSONArray("news");
				List<TaskInfo> tasks = new ArrayList<TaskInfo>();
				// An empty news array yields an empty list, which is still committed.
				for (int i = 0; i < news.length(); i++){
					JSONObject item = news.getJSONObject(i);
					TaskInfo task = new TaskInfo();
					// Each field is copied only when its key is present, so absent keys leave the
					// TaskInfo defaults untouched; a present key with a wrong type still throws
					// from getString or getInt.
					if (item.has("detailId")){
						task.taskId = item.getString("detailId");
					}

					if (item.has("type")){
						// The entry's type is converted by NewType.fromValue and stored in
						// taskStatus.
						task.taskStatus = NewType.fromValue(item.getInt("type"));
					}


					if (item.has("name")){
						task.taskName = item.getString("name");

					}

					if (item.has("desc")){
						// The desc text is stored in taskIcon and score in priority, as the fields
						// stand.
						task.taskIcon = item.getString("desc");
					}

					if (item.has("score")){
						task.priority = item.getInt("score");
					}

					if (item.has("status")){
						// The entry's status is converted by TaskStatus.fromValue and stored in
						// category.
						task.category = TaskStatus.fromValue(item.getInt("status"));
					}

					if (item.has("data0")){
						// data0 through data4 fill description, startTime, endTime, creator and
						// extra in that order.
						task.description = item.getString("data0");
					}

					if (item.has("data1")){
						task.startTime = item.getString("data1");
					}

					if (item.has("data2")){
						task.endTime = item.getString("data2");

					}

					if (item.has("data3")){
						task.creator = item.getString("data3");
					}
					if (item.has("data4")){
						task.extra = item.getString("data4");
					}

					tasks.add(task);

				}


				paramMessageEvent.getFuture().commitComplete(tasks);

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
