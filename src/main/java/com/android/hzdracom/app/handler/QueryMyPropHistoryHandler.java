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
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询我历史道具
 */

public class QueryMyPropHistoryHandler extends HttpHandler{

	public QueryMyPropHistoryHandler(Context context) {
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
		// One timestamp feeds both the header time field and the token signature, so the two
		// always match.
		String time = TaskUtil.currentDateTime();
		jObj.put("cmd", "queryToolRecord");
		jObj.put("osType", "android");
		jObj.put("device", ServerConfig.deviceModel);
		jObj.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");
		jObj.put("sdkChannel", ServerConfig.channelName);
		jObj.put("appChannel", ServerConfig.deviceId);
		// A null userId is dropped from the object by put rather than sent as JSON null.
		jObj.put("userId", AppCache.currentUser !=null ? AppCache.currentUser.userId : null);
		jObj.put("appId", "10000000");
		jObj.put("version", ServerConfig.appVersion);
		// The IMEI, Android ID and IMSI are each sent only when the cached user has a non-null
		// value for that field; the value sent is read fresh from the device.
		jObj.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );// IMEI
		jObj.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null ); //OSID
		jObj.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null );
		jObj.put("time", time);
		JSONObject body = new JSONObject();
		// Insertion order is kept by LinkedHashMap, so the signature input is always time, appId,
		// apiKey in this order.
		Map<String, String> mapBody = new LinkedHashMap<String, String>();
		mapBody.put("time", time);
		mapBody.put("appId", "10000000");
		mapBody.put("apiKey", AppPrefs.getHttpSystem(mContext));
		// The body carries only the token; this command sends no other parameters.
		body.put("token", TaskUtil.md5Signature(mapBody));
		jObj.put("body", body);

		LogUtil.i(QueryMyPropHistoryHandler.class.getCanonicalName() + jObj.toString());
		paramMessageEvent.setData(jObj.toString().getBytes("UTF-8"));
		return false;

	}

	@Override
	public boolean onDecode(MessageEvent paramMessageEvent) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent paramMessageEvent) throws UnsupportedEncodingException, JSONException {
		// The event's data must hold the reply as a byte array here; the cast fails otherwise.
		String result = new String((byte[]) (byte[]) paramMessageEvent.getData(), "UTF-8");
		LogUtil.i(QueryMyPropHistoryHandler.class.getCanonicalName() + result);
		if (StringUtil.isNotBlank(result)) {
			JSONObject objResponse = new JSONObject(result);
			if (objResponse.getInt("code") == 100) {
				// getJSONArray throws when userTools is missing or is not an array, so a reply
				// with code 100 but no list ends in a JSONException.
				JSONArray userTools =  objResponse.getJSONObject("body").getJSONArray("userTools");
				// The array is stored as its JSON text, while the caller receives the JSONArray
				// object.
				AppPrefs.setToolHistory(mContext, userTools.toString());
				paramMessageEvent.getFuture().commitComplete(userTools);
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
