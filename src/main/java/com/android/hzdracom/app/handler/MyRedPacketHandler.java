/*
 * Requests one page of red packets with the "queryRedPacket" command and returns the raw reply.
 * onEncode reads type, start and size from a Bundle passed as the message data. It builds the
 * common header and puts the three values in the body with a token. The token is signed only over
 * time, app id and API key, so the paging values are not part of the signature. onHandle completes
 * the future with the whole JSONObject only when code is 100; blank replies and other codes
 * complete nothing.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRedPacketHandler extends HttpHandler
{

    public MyRedPacketHandler(Context context)
    {
        super(context);
    }

    public boolean onCompress(MessageEvent event)
    {
        return false;
    }

    public boolean onDecode(MessageEvent event)
    {
        return false;
    }

    public boolean onDecompress(MessageEvent event)
    {
        return false;
    }

    public void onDispose()
    {
    }

    public boolean onEncode(MessageEvent event)
        throws UnsupportedEncodingException, JSONException
    {
        String mSign;
        Map params;
        String time;

        time = TaskUtil.currentDateTime();
        JSONObject json = new JSONObject();
        json.put("cmd", "queryRedPacket");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        // The cached user's field only decides whether a value is sent; the value is read again
        // from DeviceUtil, and null leaves the key out.
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        Bundle bundle;
        int type;
        int start;
        int size;
        // Must be a Bundle; any absent int key reads as 0, so an empty Bundle asks for type 0,
        // start 0, size 0.
        bundle = (Bundle) event.getData(); //这里直接取出Handler进来的值就行
        type = bundle.getInt("type");
        start = bundle.getInt("start");
        size = bundle.getInt("size");

        JSONObject json2 = new JSONObject();
        json2.put("type", type);
        json2.put("start", start);
        json2.put("size", size);

        // The signature covers only the common fields; type, start and size are sent unsigned.
        params = new LinkedHashMap<String, String>();
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        mSign = TaskUtil.md5Signature(params);
        json2.put("token", mSign);
        json.put("body", json2);

        LogUtil.i(MyRedPacketHandler.class.getCanonicalName() + json.toString());
        event.setData(json.toString().getBytes("UTF-8"));
        return false;
    }

    public void onException(ExceptionEvent event)
    {
    }

    public void onHandle(MessageEvent event)
        throws UnsupportedEncodingException, JSONException
    {
        byte data[] = (byte[])(byte[])event.getData();
        String s = new String(data, "UTF-8");
        LogUtil.i((new StringBuilder(String.valueOf(MyRedPacketHandler.class.getCanonicalName()))).append(s).toString());
        if (StringUtil.isNotBlank(s))
        {
            JSONObject rootObject = new JSONObject(s);
            // getInt throws JSONException when code is missing, which ends onHandle before any
            // completion.
            if (rootObject.getInt("code") == 100)
            {
                event.getFuture().commitComplete(rootObject);
            }
        }
    }
}
