/*
 * Uploads the CRC and package name of every app passed in as a list of
 * QueryAllAppsHandler.CrcInfo, and records in AppPrefs whether today's upload succeeded. onEncode
 * builds the shared request envelope, an apps array in list order and a token signed over time,
 * appId and apiKey, then replaces the event data with the UTF-8 request bytes. onHandle marks the
 * current date as done when the reply code is 100; onException stores the date with a ":1" suffix
 * so a failed day can be told apart from a successful one.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交手机所有软件的crc
 * 请求命令 commitAllApps，body中 apps 为 appCrc 与 packageName 的列表
 * token由 time + appId + apiKey 签名得出
 *
 * 应答 code为100时表示提交成功
 */
public class CommitAllAppsHandler extends com.android.agnetty.future.http.HttpHandler {

	/**
	 * Held separately from the superclass's mContext and used for the AppPrefs writes in
	 * onException and onHandle.
	 */
	private Context context;
	public CommitAllAppsHandler(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {
      e.getFuture().commitException(null, e.getException());
      // Runs after the exception is committed to the future; on a failing day the stored value is
      // the current date followed by ":1" instead of the plain date.
      AppPrefs.setAllApp(context,TaskUtil.currentDate()+":1");//标志当日提交失败
	}

	@Override
	public boolean onCompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException,
			JSONException {
		JSONObject json = new JSONObject();
		String time = TaskUtil.currentDateTime();

		json.put("cmd", "commitAllApps");
		json.put("osType", "android");
		json.put("device", ServerConfig.deviceModel);
		json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
		json.put("sdkChannel", ServerConfig.channelName);
		json.put("appChannel", ServerConfig.deviceId);
		json.put("userId", AppCache.currentUser!=null?AppCache.currentUser.userId:null);
		json.put("appId", "10000000");
		json.put("version", ServerConfig.appVersion);
		json.put("deviceId", AppCache.currentUser!=null&&AppCache.currentUser.deviceId!=null?DeviceUtil.getImei(mContext):null);
		json.put("osId", AppCache.currentUser!=null&&AppCache.currentUser.osId!=null?DeviceUtil.getAndroidID(mContext):null);
		json.put("imsi", AppCache.currentUser!=null&&AppCache.currentUser.imsi!=null?DeviceUtil.getImsi(mContext):null);
		json.put("time", time);

		LinkedHashMap<String, String> sign = new LinkedHashMap<String, String>();
		sign.put("time", time);
		sign.put("appId", "10000000");
		sign.put("apiKey", AppPrefs.getHttpSystem(mContext));
		//apps
		@SuppressWarnings("unchecked")
		List<QueryAllAppsHandler.CrcInfo> cis = (List<QueryAllAppsHandler.CrcInfo>) e.getData();
		JSONArray ja = new JSONArray();
		for(int i = 0 ; i < cis.size() ; i++){
			JSONObject jaci = new JSONObject();
			
			jaci.put("appCrc", cis.get(i).mCrc);
			jaci.put("packageName", cis.get(i).mPackageName);
			
			ja.put(i,jaci);
		}
		JSONObject bodyJson = new JSONObject();
		
		bodyJson.put("apps", ja);
		// The app list is not part of the signature, so the token depends only on time, appId and
		// apiKey.
		bodyJson.put("token", TaskUtil.md5Signature(sign));
		
		
		json.put("body", bodyJson);
		LogUtil.i(QueryAppHandler.class.getCanonicalName() + "------------" + json.toString());
		e.setData(json.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent e) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException,
			JSONException {
		String json = new String((byte[]) e.getData(), "UTF-8");
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			LogUtil.i(QueryAppHandler.class.getCanonicalName() + "------------" + jsonObject.getInt("code"));
			if (jsonObject.getInt("code") == 100) {
				//设置已提交
				AppPrefs.setAllApp(context,TaskUtil.currentDate());
			}
		}
	}
}
