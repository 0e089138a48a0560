/*
 * Reports that an ad was shared through a given channel and passes the score in the reply back to
 * the caller. onEncode reads adId and shareChannel from an Intent. It builds the common header and
 * a body signed by TaskUtil.md5Signature. onHandle parses the reply and completes the event's
 * future with a Bundle holding the code and, on code 100, the score.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;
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
 * 提交分享广告
 *
 */
public class CommitShareAdHandler extends HttpHandler {
    
    public CommitShareAdHandler(Context context) {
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
        // This timestamp feeds both the header and the signature, so it is read only once.
        String time = TaskUtil.currentDateTime();

        // create request header
        request.put("cmd", "shareAd");
        request.put("osType", "android");
        request.put("device", ServerConfig.deviceModel);
        request.put("deviceType", (DeviceUtil.isTablet(mContext)) ? "pad"
                : "phone");
        request.put("sdkChannel", ServerConfig.channelName);
        request.put("appChannel", ServerConfig.deviceId);
        // A null here, from a missing cached user, makes JSONObject.put drop the userId key.
        request.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        request.put("appId", "10000000");
        request.put("version", ServerConfig.appVersion);
        // The IMEI goes out only if the cached user has a deviceId; osId and imsi apply the same
        // check with the Android ID and the IMSI.
        request.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext)
                : null);
        request.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext)
                : null);
        request.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext)
                : null);
        request.put("time", time);
        
        Intent intent = (Intent) event.getData();
        // Bundle.getInt returns 0 for a missing adId, so an absent id is sent as 0 instead of
        // failing; null extras throw NullPointerException.
        int adId = intent.getExtras().getInt("adId");
        String shareChannel = intent.getExtras().getString("shareChannel");
        
        // create request body
        JSONObject body = new JSONObject();
        body.put("adId", adId);
        body.put("shareChannel", shareChannel);
        
        // Pairs are signed in insertion order: adId as text (42 becomes "42"), userId, time, appId
        // and apiKey. shareChannel is in the body but not in the signature.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("adId", adId+"");
        params.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        
        body.put("token", TaskUtil.md5Signature(params));
        request.put("body", body);

        LogUtil.i(CommitShareAdHandler.class.getCanonicalName() + request.toString());
        // The request bytes replace the Intent as the event's data.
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
        LogUtil.i(CommitShareAdHandler.class.getCanonicalName() + source);
        if(StringUtil.isNotBlank(source)) {
            JSONObject jsonSource = new JSONObject(source);
            int code = jsonSource.getInt("code");
            // For code 100, getJSONObject and getInt throw JSONException if body or score is
            // missing. Otherwise the Bundle carries code 100 and the score.
            if (code == 100) {
                JSONObject jsonBoby = jsonSource.getJSONObject("body");
                int score = jsonBoby.getInt("score");//积分
                
                Bundle bundle = new Bundle();
                bundle.putInt("code", 100);
                bundle.putInt("score", score);
                event.getFuture().commitComplete(bundle);
            }else if(code == 101){
                Bundle bundle = new Bundle();
                bundle.putInt("code", 101);
                event.getFuture().commitComplete(bundle);
            }
        }
    }

    @Override
    public void onException(ExceptionEvent arg0) {
        
    }
}
