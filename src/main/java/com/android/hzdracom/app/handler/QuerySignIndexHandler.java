/*
 * Fetches the sign-in page data with a signed queryNewSign request and turns a code-100 reply into
 * a PageListInfo whose items are one DetailInfo per task. The request body carries only the token;
 * onEncode replaces the event data with the UTF-8 request bytes, and onHandle reads the reply
 * bytes back. The reply's fields are stored in PageListInfo's general-purpose fields, and signDays
 * decides which items are marked selected and which one is checked. When isSign is 2, today's date
 * is also saved to AppPrefs.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.util.TaskUtil;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.PageListInfo;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.pojo.SignType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签到首页信息
 *
 */
public class QuerySignIndexHandler extends HttpHandler {
	
	public QuerySignIndexHandler(Context context) {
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
		
		mainJson.put("cmd", "queryNewSign");
		mainJson.put("osType", "android");
		mainJson.put("device", ServerConfig.deviceModel);
		mainJson.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		mainJson.put("sdkChannel", ServerConfig.channelName);
		mainJson.put("appChannel", ServerConfig.deviceId);
		mainJson.put("userId", (AppCache.currentUser != null ? AppCache.currentUser.userId : null));
		mainJson.put("appId", "10000000");
		mainJson.put("version", ServerConfig.appVersion);
		
		mainJson.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? com.android.agnetty.utils.DeviceUtil.getImei(mContext) : null));
		mainJson.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null ? com.android.agnetty.utils.DeviceUtil.getAndroidID(mContext) : null));
		mainJson.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null ? com.android.agnetty.utils.DeviceUtil.getImsi(mContext) : null));
		
		mainJson.put("time", time);
		
		// body部分
		JSONObject bodyJson = new JSONObject();
		
		// 计算token
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		signParams.put("time", time);
		signParams.put("appId", "10000000");
		signParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(signParams));
		
		mainJson.put("body", bodyJson);
		
		LogUtil.i(QuerySignIndexHandler.class.getCanonicalName() + mainJson.toString());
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
		LogUtil.i(QuerySignIndexHandler.class.getCanonicalName() + responseString);
		
		if (StringUtil.isNotBlank(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString);
			
			int code = jsonObject.getInt("code");
			if (code == 100) {
				PageListInfo pageListInfo = new PageListInfo();
				
				JSONObject jsonObjectBody = jsonObject.getJSONObject("body");
				
				// The reply is carried in general fields: cursor holds ruleUrl, title holds
				// monthDesc, page holds signDays and total holds isSign, and readers must follow
				// this mapping.
				pageListInfo.cursor = jsonObjectBody.optString("ruleUrl");
				pageListInfo.title = jsonObjectBody.optString("monthDesc");
				pageListInfo.page = jsonObjectBody.optInt("signDays");
				pageListInfo.total = jsonObjectBody.optInt("isSign");
				// The date comes from the device clock, formatted as yyyy-MM-dd.
				if (2 == pageListInfo.total) {
					AppPrefs.setSignDate(mContext, DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
				}
				
				DetailInfo detailInfo = null;
				List<DetailInfo> detailInfos = new ArrayList<DetailInfo>();
				// A missing tasks key throws JSONException; an empty array leaves detailInfos
				// empty, so no item is selected or checked.
				JSONArray jsonArray = jsonObjectBody.getJSONArray("tasks");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						detailInfo = new DetailInfo();
						JSONObject jsonObjectTask = jsonArray.getJSONObject(i);
						// The DetailInfo fields are reused as well: type holds the task's score,
						// icon holds rewardDesc, desc holds picUrl and extra holds rewardUrl.
						detailInfo.id = jsonObjectTask.optInt("signId");
						detailInfo.type = jsonObjectTask.optInt("score");
						// type arrives as a string and is parsed with Integer.valueOf; a missing
						// key yields an empty string and a NumberFormatException that ends
						// onHandle.
						detailInfo.state = SignType.fromValue(Integer.valueOf(jsonObjectTask.optString("type")));
						
						// Score-type rewards get a fixed label; every other type shows the
						// server's rewardName.
						if (detailInfo.state.equals(SignType.SIGN_TYPE_SCORE)) {
							detailInfo.name = "钻石";
						}else {
							detailInfo.name = jsonObjectTask.optString("rewardName");
						}
						
						detailInfo.icon = jsonObjectTask.optString("rewardDesc");
						detailInfo.desc = jsonObjectTask.optString("picUrl");
						// count is 1-based, so the first task is day 1.
						detailInfo.count = i + 1;
						detailInfo.extra= jsonObjectTask.optString("rewardUrl");
						detailInfos.add(detailInfo);
					}
				} 
				
				// 已签到的天数标记为已签
				for (int i = 0; i < pageListInfo.page; i++) {
					// The bound check stops a signDays larger than the task count from indexing
					// past the list: with 7 tasks and signDays 9, only indices 0 to 6 are
					// selected.
					if (i < detailInfos.size()) {
						detailInfos.get(i).selected = true;
					}
				}
				// 标记下一个待签到的天
				if (pageListInfo.page < detailInfos.size()) {
					// With signDays 3 and 7 tasks, items 0 to 2 are selected and item 3 is
					// checked; when signDays is at least the list size, nothing is checked.
					detailInfos.get(pageListInfo.page).checked = true;
				}
				pageListInfo.items = detailInfos;
				// Committed only for code 100, and the selection marks are already set when the
				// page reaches the caller.
				event.getFuture().commitComplete(pageListInfo);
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
