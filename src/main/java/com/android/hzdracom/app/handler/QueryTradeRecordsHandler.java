/*
 * Requests the current user's trade history and turns it into TradeRecordInfo objects. onEncode
 * reads nothing from the event. It builds the envelope with serviceVersion 2.0 and signs userId,
 * time, appId and apiKey into a token in an otherwise empty body. It then replaces the event data
 * with UTF-8 JSON bytes. onHandle decodes the reply and, on code 100, maps body.records into a
 * list that completes the event's future.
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
import com.android.hzdracom.app.pojo.TradeRecordInfo;
import com.android.hzdracom.app.pojo.TradeStatus;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查看交易记录
 */
public class QueryTradeRecordsHandler extends HttpHandler{

	public QueryTradeRecordsHandler(Context context) {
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
		// One timestamp is shared by the envelope and the signature.
		String time = TaskUtil.currentDateTime();
		jsonObject.put("cmd", "queryTradeRecords");
		jsonObject.put("osType", "android");
		jsonObject.put("device", ServerConfig.deviceModel);
		jsonObject.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		jsonObject.put("sdkChannel", ServerConfig.channelName);
		jsonObject.put("appChannel", ServerConfig.deviceId);
		jsonObject.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		jsonObject.put("appId", "10000000");
		jsonObject.put("version", ServerConfig.appVersion);
		jsonObject.put("serviceVersion", "2.0");
		// Each identifier is sent only if a user is cached and its matching field is non-null; a
		// null value makes put drop the key.
		jsonObject.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		jsonObject.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		jsonObject.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		jsonObject.put("time", time);
		// No paging or filter values are sent; the body holds just the token.
		JSONObject body = new JSONObject();
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		// userId comes first in the signature map; with no cached user its value is null there,
		// while the envelope simply lacks the key.
		sign.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(sign));
		jsonObject.put("body", body);
		LogUtil.i(QueryTradeRecordsHandler.class.getCanonicalName() + jsonObject.toString());
		// Any prior event data is overwritten with the request bytes.
		messageEvent.setData(jsonObject.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		// The event data must be the reply bytes at this point.
		String json = new String((byte[]) messageEvent.getData(), "UTF-8");
		LogUtil.i(QueryTradeRecordsHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jo = new JSONObject(json);
			// A missing code throws JSONException; other codes commit nothing.
			if (jo.getInt("code") == 100) {

				JSONObject body = jo.getJSONObject("body");

				// body.records must be an array, or JSONException is thrown and the future is not
				// completed.
				JSONArray ja = body.getJSONArray("records");
				ArrayList<TradeRecordInfo> lis = new ArrayList<TradeRecordInfo>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject task = ja.getJSONObject(i);
					
					TradeRecordInfo tradeRecordInfo = new TradeRecordInfo();
					// The opt getters never throw for missing keys: optString falls back to an
					// empty string and optInt to 0, so a sparse record still yields an object.
					tradeRecordInfo.recordId = task.optString("recordId");
					tradeRecordInfo.desc = task.optString("desc");
					tradeRecordInfo.score = task.optInt("score");
					// A missing or non-numeric status reaches fromValue as 0.
					tradeRecordInfo.status = TradeStatus.fromValue(task.optInt("status"));
					tradeRecordInfo.time = task.optString("insertTime");
					// type is read as text then parsed: a missing key gives "0" and so 0, and a
					// number 3 gives "3" and so 3, but non-numeric text throws
					// NumberFormatException and aborts the whole list.
					tradeRecordInfo.tradeType = TradeType.fromValue(Integer.parseInt(task.optString("type","0")));
					tradeRecordInfo.amount = task.optInt("amount");
					
					lis.add(tradeRecordInfo);
				}
				// An empty records array commits an empty list; order follows the reply.
				messageEvent.getFuture().commitComplete(lis);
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
