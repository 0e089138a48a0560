/*
 * Asks the server to use one of the user's tools, identified by an integer id. onEncode takes that
 * id from the event's data. It builds the common header and a body with the id and a token from
 * TaskUtil.md5Signature. onHandle copies the reply code into a Bundle and, on code 100, the
 * success and message fields from the reply body. It then completes the event's future with that
 * Bundle.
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
 * 提交使用道具请求
 * 
 */
public class CommitUsePropHandler extends HttpHandler{

	public CommitUsePropHandler(Context context) {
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
	public void onDispose() {

	}

	@Override
	public boolean onEncode(MessageEvent event)
			throws UnsupportedEncodingException, JSONException {
		JSONObject request = new JSONObject();
		// The same timestamp goes into the header and the signature.
		String time = TaskUtil.currentDateTime();
		
		// create request header
        request.put("cmd", "toolUse");
        request.put("osType", "android");
        request.put("device", ServerConfig.deviceModel);
        request.put("deviceType", (DeviceUtil.isTablet(mContext)) ? "pad"
                : "phone");
        request.put("sdkChannel", ServerConfig.channelName);
        request.put("appChannel", ServerConfig.deviceId);
        // A missing cached user gives null, which JSONObject.put treats as removing userId.
        request.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        request.put("appId", "10000000");
        request.put("version", ServerConfig.appVersion);
        // The IMEI is sent only when the cached user has a deviceId; osId and imsi use the same
        // rule with the Android ID and the IMSI.
        request.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext)
                : null);
        request.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext)
                : null);
        request.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext)
                : null);
        request.put("time", time);
        
        // The event's data must be an Integer; null throws NullPointerException on unboxing, and
        // another type throws ClassCastException.
        int userToolId = (Integer) event.getData();
        
        JSONObject body = new JSONObject();
        body.put("userToolId", userToolId);
        
        // This prints the id to standard output in addition to the log line below.
        System.out.println("mUserToolId====="+userToolId);
        // The signature covers only time, appId and apiKey, in that order; userToolId is sent in
        // the body but not signed.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        
        body.put("token", TaskUtil.md5Signature(params));
        request.put("body", body);
        
        LogUtil.i(CommitUsePropHandler.class.getCanonicalName() + request.toString());
        event.setData(request.toString().getBytes("UTF-8"));
        return false;
    }

	@Override
	public boolean onDecode(MessageEvent arg0) {
		return false;
	}

	@Override
	public void onException(ExceptionEvent arg0) {
	}

	@Override
	public void onHandle(MessageEvent event) throws UnsupportedEncodingException,
			JSONException {
		String source = new String((byte[]) event.getData(), "UTF-8");
        LogUtil.i(CommitUsePropHandler.class.getCanonicalName() + source);
        if(StringUtil.isNotBlank(source)) {
            JSONObject jsonSource = new JSONObject(source);
            
            // The Bundle gets the reply code first, so both branches below deliver it.
            Bundle bundle = new Bundle();
            bundle.putInt("code", jsonSource.getInt("code"));
            // Code 100 needs a body object, and getJSONObject throws JSONException without one;
            // optString does not throw when success or message is missing.
            if (jsonSource.getInt("code") == 100) {
            	JSONObject jsonBoby = jsonSource.getJSONObject("body");
            	bundle.putString("success", jsonBoby.optString("success"));
            	bundle.putString("message", jsonBoby.optString("message"));
                event.getFuture().commitComplete(bundle);
            } else if(jsonSource.getInt("code") == 101){
                event.getFuture().commitComplete(bundle);
            }
        }
    }
}
