/*
 * Reports a location to the server with the updateLoc command and, when the server accepts it,
 * writes the same location into the cached current user and saves it. onEncode builds the request
 * from the Bundle passed in as event data. onHandle reads that Bundle again from the future, so
 * the caller's Bundle must still hold province, city, longitude, latitude and addr when the reply
 * arrives. The committed result is a boolean, true only for reply code 100.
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
import com.android.hzdracom.app.pojo.UserInfo;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报位置
 * 请求命令 updateLoc，body中含 province、city、longitude、latitude、addr、token
 * 应答 code 100 时位置记入当前用户并保存
 */
public class UpdateLocHandler extends HttpHandler {

	public UpdateLocHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		JSONObject json = new JSONObject();
		// One time string serves both the header and the signed parameters, so they always agree.
		String time = TaskUtil.currentDateTime();
		json.put("cmd", "updateLoc");
		json.put("osType", "android");
		json.put("device", ServerConfig.deviceModel);
		json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		json.put("sdkChannel", ServerConfig.channelName);
		json.put("appChannel", ServerConfig.deviceId);
		json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		json.put("appId", "10000000");
		json.put("version", ServerConfig.appVersion);
		// The IMEI, Android ID and IMSI are each sent only when the current user already has the
		// matching field.
		json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		json.put("time", time);

		Bundle b = (Bundle) e.getData();
		JSONObject body = new JSONObject();
		body.put("province", b.getString("province"));
		body.put("city", b.getString("city"));
		// Coordinates are read as doubles, and Bundle.getDouble gives 0.0 for a missing key, which
		// is then sent as is.
		body.put("longitude", b.getDouble("longitude"));
		body.put("latitude", b.getDouble("latitude"));
		body.put("addr", b.getString("addr"));

		// The token signs time, appId and the stored API key in this insertion order, as in the
		// other request handlers.
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("time", time);
		param.put("appId", "10000000");
		param.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(param));
		json.put("body", body);

		LogUtil.i(UpdateLocHandler.class.getCanonicalName() + json.toString());
		e.setData(json.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		String json = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(UpdateLocHandler.class.getCanonicalName() + json);
		// A blank reply commits nothing, so the future gets no result.
		if (StringUtil.isNotBlank(json)) {
			boolean ok = new JSONObject(json).getInt("code") == 100;
			// With no current user the server's answer is still committed, but nothing is stored
			// locally.
			if (ok && AppCache.currentUser != null) {
				Bundle b = (Bundle) e.getFuture().getData();
				UserInfo user = AppCache.currentUser;
				user.province = b.getString("province");
				user.city = b.getString("city");
				user.longitude = b.getDouble("longitude");
				user.latitude = b.getDouble("latitude");
				user.addr = b.getString("addr");
				// Saves the whole current user, not only the location fields.
				new UserDao(mContext).saveUser(user);
			}
			e.getFuture().commitComplete(ok);
		}
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean onCompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent e) {
		return false;
	}
}
