/*
 * Requests the share content for a red packet and returns it as a Bundle. The request body holds
 * only a token signed over time, appId and apiKey, and no caller data is read from the event.
 * onHandle completes the future on every non-blank reply that parses. Code 100 yields title,
 * content, iconUrl and link, and any other code yields the code and msg.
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
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRedHandler extends HttpHandler {

	public ShareRedHandler(Context context) {
		super(context);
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

	@Override
	public void onDispose() {
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException, JSONException {

		JSONObject root = new JSONObject();
		// The same time string goes into the header and into the signed map.
		String time = TaskUtil.currentDateTime();
		root.put("cmd", "shareRedPacket");
		root.put("osType", "android");
		root.put("device", ServerConfig.deviceModel);
		root.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		root.put("sdkChannel", ServerConfig.channelName);
		root.put("appChannel", ServerConfig.deviceId);
		root.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
		root.put("appId", "10000000");
		root.put("version", ServerConfig.appVersion);
		// Each device identifier is sent only when the cached user has the matching field set,
		// otherwise the key is left out.
		root.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
		root.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
		root.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
		root.put("time", time);

		JSONObject body = new JSONObject();
		// LinkedHashMap keeps these three puts in order for md5Signature. apiKey is signed but
		// never sent.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("time", time);
		map.put("appId", "10000000");
		map.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(map));
		root.put("body", body);

		LogUtil.i(ShareRedHandler.class.getCanonicalName() + root.toString());
		e.setData(root.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException, JSONException {
		String content = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(ShareRedHandler.class.getCanonicalName() + content);
		if (StringUtil.isNotBlank(content)) {
			JSONObject root = new JSONObject(content);
			// body is read before code, so every reply must contain body, or JSONException is
			// thrown and nothing is committed.
			JSONObject body = root.getJSONObject("body");
			int code = root.getInt("code");
			if (code == 100) {
				Bundle data = new Bundle();
				// root.getInt("code") is read again here and always equals the code just checked,
				// so this Bundle carries code 100.
				data.putInt("code", root.getInt("code"));
				// All four fields are required: getString throws on any missing one, and the
				// future is then not completed.
				data.putString("title", body.getString("title"));
				data.putString("content", body.getString("content"));
				data.putString("iconUrl", body.getString("iconUrl"));
				data.putString("link", body.getString("link"));
				e.getFuture().commitComplete(data);
			} else {
				Bundle data = new Bundle();
				data.putInt("code", root.getInt("code"));
				// On any non-100 code the reply must carry msg. The caller gets that code plus msg
				// and no share fields.
				data.putString("msg", body.getString("msg"));
				e.getFuture().commitComplete(data);
			}
		}
	}
}
