package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CategoryInfo;
import com.android.hzdracom.app.pojo.DownloadInfo;
import com.android.hzdracom.app.pojo.RankTimeType;
import com.android.hzdracom.app.pojo.RankType;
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
 * 查询排行榜
 */

public class QueryRankHandler extends HttpHandler{

	public QueryRankHandler(Context context) {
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
		// The time is read once so that the header and the signed token agree.
		String time = TaskUtil.currentDateTime();
		jObj.put("cmd", "queryHordeRank");
		jObj.put("osType", "android");
		jObj.put("device", ServerConfig.deviceModel);
		jObj.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");
		jObj.put("sdkChannel", ServerConfig.channelName);
		jObj.put("appChannel", ServerConfig.deviceId);
		jObj.put("userId", AppCache.currentUser !=null ? AppCache.currentUser.userId : null);
		jObj.put("appId", "10000000");
		jObj.put("version", ServerConfig.appVersion);
		// Device identifiers are sent only for fields the cached user already holds, with values
		// read fresh from the device.
		jObj.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );// IMEI
		jObj.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null ); //OSID
		jObj.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null );
		jObj.put("time", time);
		// getExtras returns null when the Intent has no extras, which would throw here; missing
		// keys inside existing extras read as 0.
		Intent intent = (Intent)paramMessageEvent.getData();
		int type = intent.getExtras().getInt("type");
		int dateType = intent.getExtras().getInt("dateType");
		// start is sent as given, for example 0 for the first page, while type and dateType select
		// the ranking and its time range.
		int start = intent.getExtras().getInt("start");

		JSONObject body = new JSONObject();
		body.put("type", type);
		body.put("dateType", dateType);
		body.put("start", start);
		// Only time, appId and apiKey are signed, in insertion order; the paging and filter values
		// are not part of the token.
		Map<String, String> mapBody = new LinkedHashMap<String, String>();
		mapBody.put("time", time);
		mapBody.put("appId", "10000000");
		mapBody.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(mapBody));
		jObj.put("body", body);

		LogUtil.i(QueryRankHandler.class.getCanonicalName() + jObj.toString());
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
		LogUtil.i(QueryRankHandler.class.getCanonicalName() + result);
		if (StringUtil.isNotBlank(result)) {
			JSONObject objResponse = new JSONObject(result);
			// A missing code throws JSONException, and with code 100 a missing body or ranks array
			// also throws.
			if (objResponse.getInt("code") == 100) {
				JSONObject body = objResponse.getJSONObject("body");
				CategoryInfo category =  new CategoryInfo();
				// type and dateType are echoed back by the server and are converted only when
				// present; otherwise sort and filter keep their defaults.
				if (body.has("type")){
					category.sort = RankType.fromValue(body.optInt("type"));
				}
				if (body.has("dateType")){
					category.filter = RankTimeType.fromValue(body.optInt("dateType"));
				}
				JSONArray ranks = body.getJSONArray("ranks");
				List<DownloadInfo> items  = new ArrayList<DownloadInfo>();
				// An empty ranks array gives a CategoryInfo with an empty item list, which is
				// still committed.
				for (int i = 0; i < ranks.length(); i++){
					DownloadInfo rd = new DownloadInfo();
					JSONObject rank = ranks.getJSONObject(i);
					// Rank fields are stored in DownloadInfo slots as they stand: position goes to
					// progress, userId to url, nickName to fileName and num to status.
					if (rank.has("position")){
						// optInt returns 0 when the value cannot be read as a number, so a present
						// but non-numeric position becomes 0.
						rd.progress = rank.optInt("position");
					}
					if (rank.has("userId")){
						rd.url = rank.optString("userId");
					}
					if (rank.has("nickName")){
						rd.fileName = rank.optString("nickName");
					}
					if (rank.has("nickName")){
						rd.fileName = rank.optString("nickName");
					}
					if (rank.has("num")){
						rd.status = rank.optInt("num");
					}
					items.add(rd);
				}

				category.items = items;

				paramMessageEvent.getFuture().commitComplete(category);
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
