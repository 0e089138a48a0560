/*
 * Builds a signed "queryApp" request from a paging Bundle and hands the parsed server reply to the
 * waiting future. onEncode assembles a header of device and user fields. It nests a body with the
 * task id, type, paging window and token, then replaces the event's data with the UTF-8 bytes of
 * that JSON. onHandle reads the reply bytes back as UTF-8 text and completes the future with the
 * whole JSONObject only when its code is 100. The compress, decompress and decode hooks do nothing
 * and return false.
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

public class QueryAppHandler extends HttpHandler {
    /**
     * Set from the Bundle every time onEncode runs, so it holds the task id of the most recent
     * request.
     */
    private String mTaskId;

    public QueryAppHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        String time = TaskUtil.currentDateTime();
        json.put("cmd", "queryApp");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        // The IMEI is read and sent only when a current user exists and has a deviceId. Otherwise
        // null is put, which org.json treats as removing the key, so the field is absent; osId and
        // imsi below follow the same rule.
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        // The event must carry a Bundle here. Before this point getData is the caller's input, and
        // after setData below it becomes the request bytes.
        Bundle bundle = (Bundle) event.getData();
        mTaskId = bundle.getString("taskId");
        int type = bundle.getInt("type");

        JSONObject bodyJson = new JSONObject();
        bodyJson.put("taskId", mTaskId);
        bodyJson.put("type", type);
        // Bundle.getInt yields 0 for an absent key, so a caller that omits start and size sends 0
        // for both. An absent taskId gives null, which drops that key from the body.
        bodyJson.put("start", bundle.getInt("start"));
        bodyJson.put("size", bundle.getInt("size"));
        LinkedHashMap param = new LinkedHashMap<String, String>();
        param.put("time", time);
        param.put("appId", "10000000");
        param.put("apiKey", AppPrefs.getHttpSystem(mContext));
        // The same time string goes into the header and into the signed parameters. LinkedHashMap
        // keeps the order time, appId, apiKey as inserted when md5Signature walks it.
        String token = TaskUtil.md5Signature(param);
        bodyJson.put("token", token);

        json.put("body", bodyJson);
        LogUtil.i(QueryAppHandler.class.getCanonicalName() + json.toString());
        byte[] s = json.toString().getBytes("UTF-8");
        event.setData(s);
        return false;
    }

    @Override
    public boolean onDecompress(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onDecode(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onCompress(MessageEvent event) {
        return false;
    }

    @Override
    public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        byte[] data = (byte[]) event.getData();
        String responseText = new String(data, "UTF-8");
        LogUtil.i(QueryAppHandler.class.getCanonicalName() + responseText);
        if (StringUtil.isNotBlank(responseText)) {
            JSONObject json = new JSONObject(responseText);
            // getInt throws JSONException when code is missing or not numeric, and the method lets
            // it propagate. Any numeric code other than 100 falls through the switch and completes
            // nothing.
            int code = json.getInt("code");
            switch (code) {
                case 100:
                    event.getFuture().commitComplete(json);
                    break;
            }
        }
    }

    @Override
    public void onDispose() {

    }

    @Override
    public void onException(ExceptionEvent event) {

    }
}
