/*
 * Sends a "queryExchanges" request and passes the raw reply text back when the server accepts it.
 * onEncode needs nothing from the event: it builds the common device and user header, adds a
 * serviceVersion of "2.0", and places only a signed token in the body. It then replaces the event
 * data with the UTF-8 JSON bytes. onHandle decodes the reply, checks the code, and on 100
 * completes the future with the unparsed string. The compress, decompress and decode hooks do
 * nothing and return false.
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

import org.json.JSONException;
import org.json.JSONObject;

public class QueryExchangesHandler extends HttpHandler {
    public QueryExchangesHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        String time = TaskUtil.currentDateTime();
        json.put("cmd", "queryExchanges");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        // A missing current user removes "userId" from the header, since org.json drops keys put
        // with null.
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        // This header field is set in this request but not in the other query handlers alongside
        // it.
        json.put("serviceVersion", "2.0");
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        JSONObject bodyJson = new JSONObject();
        LinkedHashMap param = new LinkedHashMap<String, String>();
        param.put("time", time);
        param.put("appId", "10000000");
        param.put("apiKey", AppPrefs.getHttpSystem(mContext));
        // The token covers time, appId and the apiKey from AppPrefs in that order, with the same
        // time string as the header.
        String token = TaskUtil.md5Signature(param);
        bodyJson.put("token", token);
        json.put("body", bodyJson);
        LogUtil.i(QueryExchangesHandler.class.getCanonicalName() + json.toString());
        byte[] s = json.toString().getBytes("UTF-8");
        // After this the event carries the request bytes instead of the caller's input.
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
        LogUtil.i(CommitNewHandler.class.getCanonicalName() + responseText);
        if (StringUtil.isNotBlank(responseText)) {
            JSONObject json = new JSONObject(responseText);
            // getInt throws JSONException on a missing or non-numeric code. Other numeric codes
            // complete nothing.
            int code = json.getInt("code");
            switch (code) {
                case 100:
                    // The string rather than the parsed JSONObject is committed, so the caller
                    // must parse it again to read the body.
                    event.getFuture().commitComplete(responseText);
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
