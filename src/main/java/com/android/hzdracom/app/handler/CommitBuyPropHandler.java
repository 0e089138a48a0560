/*
 * Sends a buyTool request for a prop and reports the result to the caller as a Bundle. onEncode
 * reads the count under "nums" and a PropInfo under "buyinfo" from the Bundle passed as event
 * data, puts toolPoolId and buyNum in the body and signs only time, appId and apiKey. onHandle
 * puts the reply code in the Bundle; on 100 it adds success and message and stores userScore in
 * AppPrefs, on 101 it commits the code alone, and any other code commits nothing.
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
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买道具
 * 请求命令 buyTool，body中含 toolPoolId、buyNum、token
 * token由 time + appId + apiKey 签名得出
 * 
 * 应答报文
 * {"code":"100",
 * "body":{
 * "success":"",
 * "message":"",
 * "userScore":0
 *    }
 * }
 */
public class CommitBuyPropHandler extends HttpHandler {

	public CommitBuyPropHandler(Context context) {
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
		String time = TaskUtil.currentDateTime();

		json.put("cmd", "buyTool");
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
		// The key read is "nums" although the request field is buyNum; a missing key yields 0.
		int buyNum = b.getInt("nums");
		// A PropInfo must be stored under "buyinfo", since its toolPoolId is read directly below.
		PropInfo pi = (PropInfo) b.getSerializable("buyinfo");
		
		JSONObject bodyJson = new JSONObject();
		bodyJson.put("toolPoolId", pi.toolPoolId);
		bodyJson.put("buyNum", buyNum);

		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// Neither the prop nor the quantity is in the signature, so the token depends only on
		// time, appId and apiKey.
		param.put("time", time);
		param.put("appId", "10000000");
		param.put("apiKey", AppPrefs.getHttpSystem(mContext));
		
		bodyJson.put("token", TaskUtil.md5Signature(param));
		json.put("body",bodyJson);

		LogUtil.i(CommitBuyPropHandler.class.getCanonicalName() + json.toString());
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
		LogUtil.i(CommitBuyPropHandler.class.getCanonicalName() + json);
		if (StringUtil.isNotBlank(json)) {
			JSONObject jsonObject = new JSONObject(json);
			
			Bundle bundle = new Bundle();
			// The code is copied before branching so results for both 100 and 101 carry it.
			bundle.putInt("code", jsonObject.getInt("code"));
			
			if (jsonObject.getInt("code") == 100) {//100：购买道具成功；
				
				JSONObject bodyJson = jsonObject.getJSONObject("body");
				
				// optString gives an empty string rather than null when success or message is
				// absent.
				bundle.putString("success", bodyJson.optString("success"));
				bundle.putString("message", bodyJson.optString("message"));
				
				// optInt gives 0 when userScore is absent, and that 0 is then written as the
				// stored score.
				AppPrefs.setToolUsescore(mContext,bodyJson.optInt("userScore"));
				e.getFuture().commitComplete(bundle);
			}else if (jsonObject.getInt("code") == 101) {//101：购买失败；
				e.getFuture().commitComplete(bundle);
			}
		}
	}
}
