/*
 * Looks up one trade by id and type and returns its summary and line items in a Bundle. onEncode
 * reads tradeId and type from a Bundle in the event. It puts both in the body and in the signature
 * map, ahead of time, appId and apiKey, and replaces the event data with UTF-8 JSON bytes.
 * onHandle decodes the reply. On code 100 it copies desc, total and amount as strings, plus a
 * details list of TradeDetailInfo, into a new Bundle that completes the event's future.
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
import com.android.hzdracom.app.pojo.TradeDetailInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：查看交易详情
 */
public class QueryTradeDetailHandler extends HttpHandler{

	public QueryTradeDetailHandler(Context context) {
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
		JSONObject json = new JSONObject();
		// Read once so envelope and signature share the same time value.
		String time = TaskUtil.currentDateTime();
		json.put("cmd", "queryTradeDetail");
		json.put("osType", "android");
		json.put("device", ServerConfig.deviceModel);
		json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		json.put("sdkChannel", ServerConfig.channelName);
		json.put("appChannel", ServerConfig.deviceId);
		json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		json.put("appId", "10000000");
		json.put("version", ServerConfig.appVersion);
		json.put("serviceVersion", "2.0");
		// Each identifier is sent only if a user is cached and its matching field is non-null;
		// otherwise put with null drops the key.
		json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		json.put("time", time);
		
		// The caller must pass a Bundle here; any other type throws ClassCastException.
		Bundle bd = (Bundle)messageEvent.getData();
		// A missing tradeId gives null, which JSONObject.put then drops from the body while the
		// signature map still holds a null entry.
		String tradeId = bd.getString("tradeId");
		// Bundle.getInt returns 0 when type is absent, so an unset type is sent and signed as 0.
		int type = bd.getInt("type");

		JSONObject body = new JSONObject();
		body.put("tradeId", tradeId);
		body.put("type", type);
		// Signature order is tradeId, type, time, appId, apiKey, kept as inserted by
		// LinkedHashMap.
		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		sign.put("tradeId", tradeId);
		// The signed map holds strings, so type 7 is signed as "7" while the body carries the
		// number 7.
		sign.put("type", String.valueOf(type));
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(sign));
		json.put("body", body);
		
		LogUtil.i(QueryTradeDetailHandler.class.getCanonicalName() + json.toString());
		// The event data becomes the request bytes, replacing the input Bundle.
		messageEvent.setData(json.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent messageEvent) throws UnsupportedEncodingException,JSONException {
		String json = new String((byte[]) messageEvent.getData(), "UTF-8");
		LogUtil.i(QueryTradeDetailHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jb = new JSONObject(json);
			// Codes other than 100 leave the future uncommitted here; a missing code throws
			// JSONException.
			if (jb.getInt("code") == 100) {
				JSONObject body = jb.getJSONObject("body");
				
				Bundle bd = new Bundle();
				// getString converts numbers to text, so desc, total and amount reach the Bundle
				// as strings even when the server sends numbers; for example, 150 becomes "150".
				if (body.has("desc")) {
					bd.putString("desc", body.getString("desc"));	
				}
				if (body.has("total")) {
					bd.putString("total", body.getString("total"));	
				}
				if (body.has("amount")) {
					bd.putString("amount", body.getString("amount"));	
				}
				
				// Unlike the summary fields, details is required: a missing or non-array value
				// throws JSONException and nothing is committed.
				JSONArray details = body.getJSONArray("details");
				ArrayList<TradeDetailInfo> lis = new ArrayList<TradeDetailInfo>();
				for (int i = 0; i < details.length(); i++) {
					JSONObject detail = details.getJSONObject(i);
					TradeDetailInfo tradeDetailInfo = new TradeDetailInfo();
					// Missing detail keys leave the TradeDetailInfo defaults; a non-numeric score
					// throws from getInt.
					if (detail.has("detailId")) {
						tradeDetailInfo.detailId = detail.getString("detailId");
					}
					if (detail.has("name")) {
						tradeDetailInfo.name = detail.getString("name");
					}
					if (detail.has("score")) {
						tradeDetailInfo.score = detail.getInt("score");
					}
					if (detail.has("iconUrl")) {
						tradeDetailInfo.iconUrl = detail.getString("iconUrl");
					}
					lis.add(tradeDetailInfo);
				}
				// putParcelableArrayList requires TradeDetailInfo to be Parcelable; the list keeps
				// the server's order and may be empty.
				bd.putParcelableArrayList("details", lis);
				// The result always has details, and has desc, total and amount only when the
				// reply had them.
				messageEvent.getFuture().commitComplete(bd);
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
