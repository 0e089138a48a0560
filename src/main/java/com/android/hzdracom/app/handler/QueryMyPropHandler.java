/*
 * Asks the server for the current user's item list with the command queryMyTool and keeps the
 * reply. The framework calls onEncode first, which replaces the event's data with a UTF-8 JSON
 * request, and later calls onHandle, which reads the reply bytes from the event. When the reply's
 * code is 100, the userTools string is saved through AppPrefs and handed to the event's future. A
 * blank reply or any other code commits nothing here.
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
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询道具栏
 */

public class QueryMyPropHandler extends HttpHandler{

	public QueryMyPropHandler(Context context) {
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
		// The time is read once so that the header field and the signed token carry the same
		// value.
		String time = TaskUtil.currentDateTime();
		jObj.put("cmd", "queryMyTool");
		jObj.put("osType", "android");
		jObj.put("device", ServerConfig.deviceModel);
		jObj.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");
		jObj.put("sdkChannel", ServerConfig.channelName);
		jObj.put("appChannel", ServerConfig.deviceId);
		// With no current user the value is null, and put with a null value leaves the userId key
		// out of the request instead of writing JSON null.
		jObj.put("userId", AppCache.currentUser !=null ? AppCache.currentUser.userId : null);
		jObj.put("appId", "10000000");
		jObj.put("version", ServerConfig.appVersion);
		// Each device identifier is read from the device only when the cached user already holds a
		// value for it; otherwise the key is left out of the request.
		jObj.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );// IMEI
		jObj.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null ); //OSID
		jObj.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null );
		jObj.put("time", time);
		JSONObject body = new JSONObject();
		// LinkedHashMap keeps the insertion order time, appId, apiKey, so md5Signature receives
		// the entries in that fixed order each time.
		Map<String, String> mapBody = new LinkedHashMap<String, String>();
		mapBody.put("time", time);
		mapBody.put("appId", "10000000");
		mapBody.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(mapBody));
		jObj.put("body", body);

		LogUtil.i(QueryMyPropHandler.class.getCanonicalName() + jObj.toString());
		// The request is sent as UTF-8 bytes of the whole JSON object, including the nested body
		// that holds only the token.
		paramMessageEvent.setData(jObj.toString().getBytes("UTF-8"));
		return false;

	}

	@Override
	public boolean onDecode(MessageEvent paramMessageEvent) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent paramMessageEvent) throws UnsupportedEncodingException, JSONException {
		// The reply is expected as a byte array in the event's data and is decoded as UTF-8 text.
		String result = new String((byte[]) (byte[]) paramMessageEvent.getData(), "UTF-8");
		LogUtil.i(QueryMyPropHandler.class.getCanonicalName() + result);
		if (StringUtil.isNotBlank(result)) {
			JSONObject objResponse = new JSONObject(result);
			// getInt throws JSONException when code is missing or not numeric, and that exception
			// leaves onHandle.
			if (objResponse.getInt("code") == 100) {
				// The list is taken as a string with getString, so the raw JSON text is what gets
				// stored and committed; a missing body or userTools key throws.
				String tools =  objResponse.getJSONObject("body").getString("userTools");
				AppPrefs.setToolMy(mContext, tools);
				paramMessageEvent.getFuture().commitComplete(tools);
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
