/*
 * Sends user feedback text and a phone number to the server. onEncode reads both from a Bundle in
 * the event and builds the common header. The body also gets two ids from the cached user and a
 * token from TaskUtil.md5Signature. onHandle completes the event's future with true only when the
 * reply code is 100.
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
 * 意见反馈
 *
 */
public class FeedbackHandler extends HttpHandler {
    
    public FeedbackHandler(Context context) {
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
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        JSONObject request = new JSONObject();
        // One timestamp is reused in the header and in the signature parameters.
        String time = TaskUtil.currentDateTime();

        // create request header
        request.put("cmd", "feedback");
        request.put("osType", "android");
        request.put("device", ServerConfig.deviceModel);
        request.put("deviceType", (DeviceUtil.isTablet(mContext)) ? "pad"
                : "phone");
        request.put("sdkChannel", ServerConfig.channelName);
        request.put("appChannel", ServerConfig.deviceId);
        // With no cached user this is null, and JSONObject.put then removes userId.
        request.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        request.put("appId", "10000000");
        request.put("version", ServerConfig.appVersion);
        // The IMEI is included only if the cached user has a deviceId; osId and imsi repeat the
        // check with the Android ID and the IMSI.
        request.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext)
                : null);
        request.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext)
                : null);
        request.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext)
                : null);
        request.put("time", time);

        // create request body
        Bundle bundle = (Bundle) event.getData();
        // The event's data must be a Bundle. A missing phone or msg yields null, and body.put then
        // omits that key.
        String phone = bundle.getString("phone");
        String msg = bundle.getString("msg");
        
        JSONObject body = new JSONObject();
        body.put("msg", msg);
        body.put("phone", phone);
        // These two ids are null when no user is cached, so both keys are then absent from the
        // body.
        body.put("baiduChannelId", AppCache.currentUser != null ? AppCache.currentUser.baiduChannelId : null);
        body.put("baiduUserId", AppCache.currentUser != null ? AppCache.currentUser.baiduUserId : null);
        
        // Only time, appId and apiKey are signed; phone and msg travel in the body without
        // entering the signature.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        
        body.put("token", TaskUtil.md5Signature(params));
        request.put("body", body);

        LogUtil.i(FeedbackHandler.class.getCanonicalName() + request.toString());
        event.setData(request.toString().getBytes("UTF-8"));
        return false;
    }

    @Override
    public boolean onDecode(MessageEvent event) {
        return false;
    }

    @Override
    public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        // A blank reply completes nothing.
        String source = new String((byte[]) event.getData(), "UTF-8");
        LogUtil.i(FeedbackHandler.class.getCanonicalName() + source);
        if(StringUtil.isNotBlank(source)) {
            JSONObject jsonSource = new JSONObject(source);
            // Only code 100 completes the future, with true; every other code, including 101,
            // gives no result from this method.
            if (jsonSource.getInt("code") == 100) {
                event.getFuture().commitComplete(true);
            }
        }
    }

    @Override
    public void onException(ExceptionEvent event) {
        
    }
}
