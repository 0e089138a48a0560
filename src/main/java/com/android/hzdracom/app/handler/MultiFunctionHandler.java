/*
 * Sends the "querySuperButton" command and hands a successful reply back unchanged. The header
 * identifies the device, channel and cached user. The body holds only a token signed over the
 * time, app id and stored API key. onHandle parses the reply and completes the future with the
 * whole JSONObject only when code is 100. Blank replies and other codes complete nothing, and
 * onException does nothing, so those cases leave the future without a result.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFunctionHandler extends HttpHandler
{

    public MultiFunctionHandler(Context context)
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
        String time;
        JSONObject result;
        Map params;
        String mSign;   //签名
        result = new JSONObject();
        time = TaskUtil.currentDateTime();
        result.put("cmd", "querySuperButton");
        result.put("osType", "android");
        result.put("device", ServerConfig.deviceModel);
        result.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        result.put("sdkChannel", ServerConfig.channelName);
        result.put("appChannel", ServerConfig.deviceId);
        result.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        result.put("appId", "10000000");
        result.put("version", ServerConfig.appVersion);
        result.put("serviceVersion", "2.0");
        // The cached user's field only decides whether the value is sent; the value itself is read
        // again from DeviceUtil. With no user, or a null field, the key is left out.
        result.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );
        result.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        result.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        result.put("time", time);

        JSONObject json = new JSONObject();
        // Only the time, app id and API key are signed; the API key is not sent in the body.
        params = new LinkedHashMap<String, String>();
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        mSign = TaskUtil.md5Signature(params);
        json.put("token", mSign);
        result.put("body", json);

        LogUtil.i(MultiFunctionHandler.class.getCanonicalName() + result.toString());

        event.setData(result.toString().getBytes("UTF-8"));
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
        LogUtil.i((new StringBuilder(String.valueOf(MultiFunctionHandler.class.getCanonicalName()))).append(s).toString());
        if (StringUtil.isNotBlank(s))
        {
            JSONObject jsonObject = new JSONObject(s);
            // getInt throws JSONException when code is missing or not numeric, unlike the optInt
            // check in MyPropDetailRankHandler.
            if (jsonObject.getInt("code") == 100)
            {
                event.getFuture().commitComplete(jsonObject);
            }
        }
    }
}
