/*
 * Submits one registration or sign-in step for a task and passes the server's verdict back as a
 * Bundle. onEncode reads detailId, step, appCrc, packageName and appCh from the Bundle given as
 * event data, adds them to the body beside the shared request envelope, and signs userId,
 * detailId, step, time, appId and apiKey in that order. onHandle turns reply code 100 into a
 * Bundle with code and score, and 700 or 101 into a Bundle with only the code; other codes commit
 * nothing.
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

/**
 * 提交报名和签到
 * 请求命令 commitApp，body中含 detailId、step、appCrc、packageName、appCh、token
 * token由 userId + detailId + step + time + appId + apiKey 签名得出
 * 
 * 应答 code为100时成功，body中 score 为增加的积分；101时失败；另有700
 **/
public class CommitAppHandler extends HttpHandler {

	public CommitAppHandler(Context context) {
		super(context);
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {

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
		// Taken once so the envelope's time and the signed time are identical.
		String time = TaskUtil.currentDateTime();

		json.put("cmd", "commitApp");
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
		
		Bundle b = (Bundle) e.getData();
		String detailId = b.getString("detailId");
		// Bundle.getInt returns 0 when there is no step key, so a missing step is sent and signed
		// as 0.
		int step = b.getInt("step");
		String appCrc = b.getString("appCrc");
		String packagename = b.getString("packageName");
		String appCh = b.getString("appCh");
		
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("detailId", detailId);
		bodyJson.put("step", step);
		bodyJson.put("appCrc", appCrc);
		bodyJson.put("packageName", packagename);
		bodyJson.put("appCh", appCh);

		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// With no cached user this puts null for userId, and TaskUtil.md5Signature receives that
		// null as the value.
		param.put("userId", AppCache.currentUser!=null?AppCache.currentUser.userId:null);//userId detailId step time appId  API_KEY
		param.put("detailId", detailId);
		// The step is signed as its decimal string, e.g. 2 becomes "2", while the body carries it
		// as a number.
		param.put("step", String.valueOf(step));
		param.put("time", time);
		param.put("appId", "10000000");
		param.put("apiKey", AppPrefs.getHttpSystem(mContext));
		
		bodyJson.put("token", TaskUtil.md5Signature(param));
		json.put("body",bodyJson);

		LogUtil.i(CommitAppHandler.class.getCanonicalName() + json.toString());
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
		LogUtil.i(CommitAppHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") == 100) {
				//取积分
				JSONObject bodyJson = jsonObject.getJSONObject("body");
				// getInt throws JSONException out of onHandle when body or score is missing, so a
				// 100 reply without a score commits no result.
				int score = bodyJson.getInt("score");
				
				Bundle bundle = new Bundle();
				bundle.putInt("code", 100);
				bundle.putInt("score", score);
				e.getFuture().commitComplete(bundle);
			} else if (jsonObject.getInt("code") == 700) {
				Bundle bundle = new Bundle();
				bundle.putInt("code", 700);
				e.getFuture().commitComplete(bundle);
			}else if (jsonObject.getInt("code") == 101) {
				Bundle bundle = new Bundle();
				bundle.putInt("code", 101);
				e.getFuture().commitComplete(bundle);
			}
		}
	}
}
