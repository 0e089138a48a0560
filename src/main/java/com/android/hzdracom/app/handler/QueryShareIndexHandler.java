/*
 * Builds a signed JSON request for the share index (command queryAdIndex) and turns a successful
 * reply into an Intent carrying the ad list. onEncode runs first and replaces the event data with
 * the UTF-8 request bytes; onHandle later reads the event data as the UTF-8 response bytes. The
 * request header is filled from ServerConfig, AppCache.currentUser and device lookups, and the
 * body holds only an MD5 token built from the same time string the header carries. Only a reply
 * whose code is 100 is committed to the future; a blank reply or any other code commits nothing,
 * and onException is empty.
 */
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
import com.android.hzdracom.app.util.TaskUtil;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.ShareInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赚界面首页信息获取
 *
 */
public class QueryShareIndexHandler extends HttpHandler {
	
	public QueryShareIndexHandler(Context context) {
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
		// One timestamp is taken and reused in both the header and the signature, so the two
		// always carry the same value.
		String time = TaskUtil.currentDateTime();
		
		mainJson.put("cmd", "queryAdIndex");
		mainJson.put("osType", "android");
		mainJson.put("device", ServerConfig.deviceModel);
		mainJson.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		mainJson.put("sdkChannel", ServerConfig.channelName);
		mainJson.put("appChannel", ServerConfig.deviceId);
		// With no logged-in user the value is null, and Android's JSONObject.put removes the key
		// for a null value, so userId is then left out of the request.
		mainJson.put("userId", (AppCache.currentUser != null ? AppCache.currentUser.userId : null));
		mainJson.put("appId", "10000000");
		mainJson.put("version", ServerConfig.appVersion);
		
		// The identifier is sent only when the cached user has a non-null deviceId, but the value
		// sent is read fresh from the device rather than taken from the cache; osId and imsi below
		// follow the same pattern.
		mainJson.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? com.android.agnetty.utils.DeviceUtil.getImei(mContext) : null));
		mainJson.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null ? com.android.agnetty.utils.DeviceUtil.getAndroidID(mContext) : null));
		mainJson.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null ? com.android.agnetty.utils.DeviceUtil.getImsi(mContext) : null));
		
		mainJson.put("time", time);
		
		// body部分
		JSONObject bodyJson = new JSONObject();
		
		// 计算token
		LinkedHashMap<String, String> signParams = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps insertion order, so md5Signature receives time, appId and apiKey in
		// this order; reordering these puts changes what it is given.
		signParams.put("time", time);
		signParams.put("appId", "10000000");
		signParams.put("apiKey", AppPrefs.getHttpSystem(mContext));
		bodyJson.put("token", TaskUtil.md5Signature(signParams));
		
		mainJson.put("body", bodyJson);
		
		LogUtil.i(QueryShareIndexHandler.class.getCanonicalName() + mainJson.toString());
		// The JSON object is swapped for its UTF-8 bytes here, so after this call the event data
		// is no longer the caller's input.
		event.setData(mainJson.toString().getBytes("UTF-8"));
		
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent event) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
		// Expects the event data to hold the raw response bytes by now; a value that is not a
		// byte[] throws ClassCastException.
		String responseString = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(QueryShareIndexHandler.class.getCanonicalName() + responseString);
		
		if (StringUtil.isNotBlank(responseString)) {
			JSONObject jsonObject = new JSONObject(responseString);
			
			// getInt throws JSONException when code is missing or not numeric, and onHandle then
			// ends without committing anything.
			int code = jsonObject.getInt("code");
			if (code == 100) {
				Intent intentReceive = new Intent();
				JSONObject jsonObjectBody = jsonObject.getJSONObject("body");

				// total and left are added as extras only when present, so readers of the Intent
				// must supply their own defaults.
				if (jsonObjectBody.has("total")) {
					intentReceive.putExtra("total", jsonObjectBody.optInt("total"));
				}
				
				if (jsonObjectBody.has("left")) {
					intentReceive.putExtra("left", jsonObjectBody.optInt("left"));
				}
				
				// A missing ads key throws JSONException; an empty array still produces an empty
				// list that is committed.
				JSONArray jsonArray = jsonObjectBody.getJSONArray("ads");
				ArrayList<ShareInfo> ads = new ArrayList<ShareInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectPojoToItemAtIndex = jsonArray.getJSONObject(i);
					ShareInfo shareInfo = new ShareInfo();
					
					// Each has() guard leaves the ShareInfo default untouched when the key is
					// absent; when the key is present, optInt yields 0 for a value that is not a
					// number.
					if (jsonObjectPojoToItemAtIndex.has("adId")) {
						shareInfo.adId = (jsonObjectPojoToItemAtIndex.optInt("adId"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("adName")) {
						shareInfo.adName = (jsonObjectPojoToItemAtIndex.optString("adName"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("icon")) {
						shareInfo.icon = (jsonObjectPojoToItemAtIndex.optString("icon"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("sIntro")) {
						shareInfo.sIntro = (jsonObjectPojoToItemAtIndex.optString("sIntro"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("shareTitle")) {
						shareInfo.shareTitle = (jsonObjectPojoToItemAtIndex.optString("shareTitle"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("shareContent")) {
						shareInfo.shareContent = (jsonObjectPojoToItemAtIndex.optString("shareContent"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("shareScore")) {
						shareInfo.shareScore = (jsonObjectPojoToItemAtIndex.optInt("shareScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("browseScore")) {
						shareInfo.browseScore = (jsonObjectPojoToItemAtIndex.optInt("browseScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("maxShareScore")) {
						shareInfo.maxShareScore = (jsonObjectPojoToItemAtIndex.optInt("maxShareScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("maxBrowseScore")) {
						shareInfo.maxBrowseScore = (jsonObjectPojoToItemAtIndex.optInt("maxBrowseScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("htmlUrl")) {
						shareInfo.htmlUrl = (jsonObjectPojoToItemAtIndex.optString("htmlUrl"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("shareHtmlUrl")) {
						shareInfo.shareHtmlUrl = (jsonObjectPojoToItemAtIndex.optString("shareHtmlUrl"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("tag")) {
						shareInfo.tag = (jsonObjectPojoToItemAtIndex.optString("tag"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("totalShareCount")) {
						shareInfo.totalShareCount = (jsonObjectPojoToItemAtIndex.optInt("totalShareCount"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("isFinish")) {
						shareInfo.isFinish = (jsonObjectPojoToItemAtIndex.optString("isFinish"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("activeScore")) {
						shareInfo.activeScore = (jsonObjectPojoToItemAtIndex.optInt("activeScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("totalScore")) {
						shareInfo.totalScore = (jsonObjectPojoToItemAtIndex.optInt("totalScore"));
					}
					
					if (jsonObjectPojoToItemAtIndex.has("isNeedActive")) {
						shareInfo.isNeedActive = (jsonObjectPojoToItemAtIndex.optString("isNeedActive"));
					}
					// Read by the spread list (ShareTaskAdapter): hours left, reads and participants.
					shareInfo.left = jsonObjectPojoToItemAtIndex.optInt("left");
					// As with left above, readTimes and partakeNum are read without a has() guard,
					// so a missing key stores 0.
					shareInfo.readTimes = jsonObjectPojoToItemAtIndex.optInt("readTimes");
					shareInfo.partakeNum = jsonObjectPojoToItemAtIndex.optInt("partakeNum");
					// Computed after the guarded reads: maxBrowseScore 30 and maxShareScore 20
					// give 50, and if either key was absent its default value is added instead.
					shareInfo.maxTotalScore = shareInfo.maxBrowseScore + shareInfo.maxShareScore;
					ads.add(shareInfo);
				}
				// The ShareInfo list travels as a parcelable extra under ads, alongside the
				// optional total and left.
				intentReceive.putParcelableArrayListExtra("ads", ads);
				event.getFuture().commitComplete(intentReceive);
			}
			
		}
	}

	/**
	 * Empty, so a failed request produces no result from this handler.
	 */
	@Override
	public void onException(ExceptionEvent event) {
	}

	@Override
	public void onDispose() {
	}

}
