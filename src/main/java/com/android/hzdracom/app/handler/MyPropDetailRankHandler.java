/*
 * Requests one page of the "queryToolProfit" ranking and returns it as RankInfo objects. onEncode
 * takes start, userToolId and parentTool from a Bundle passed as the message data. It builds the
 * common header, puts the three values in the body, and adds a token signed over userToolId,
 * start, time, app id and API key. parentTool is sent but not signed. onHandle parses the reply
 * and completes the future with a list of RankInfo only when code is 100; other replies complete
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
import com.android.hzdracom.app.pojo.RankInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MyPropDetailRankHandler extends HttpHandler
    {

    public MyPropDetailRankHandler(Context context)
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
         Map params;
         String mSign; //签名

        JSONObject json = new JSONObject(); //整个JSON包
        time = TaskUtil.currentDateTime();
        json.put("cmd", "queryToolProfit");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null );
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        //解析参数
        JSONObject body = new JSONObject();
        Bundle bundle;
        int userToolId;
        int start;
        String parentTool;
        // The message data must be a Bundle. Missing int keys read as 0, and a missing parentTool
        // is null, so put leaves it out of the body.
        bundle = (Bundle) event.getData();
        start = bundle.getInt("start");
        userToolId = bundle.getInt("userToolId");
        parentTool = bundle.getString("parentTool");

        //放进去参数
        body.put("userToolId", userToolId);
        body.put("start", start);
        body.put("parentTool", parentTool);

        //收集作签名用
        params = new LinkedHashMap<String, String>();
        // Numbers are turned into strings for the signature map. The signing order is userToolId,
        // start, time, appId, apiKey.
        params.put("userToolId",  userToolId + "");
        params.put("start",  start + "");

        //再加上公共的参数
        params.put("time", time);
        params.put("appId", "10000000");
        params.put("apiKey", AppPrefs.getHttpSystem(mContext));
        mSign = TaskUtil.md5Signature(params);
        body.put("token", mSign);

        json.put("body", body);
        LogUtil.i(MyPropDetailRankHandler.class.getCanonicalName() + json.toString());
        event.setData(json.toString().getBytes("UTF-8"));

        return false;
    }

    public void onException(ExceptionEvent event)
    {

    }

    public void onHandle(MessageEvent event) throws UnsupportedEncodingException, JSONException
    {
        byte data[] = (byte[])(byte[])event.getData();
        String s = new String(data, "UTF-8"); //这里接收的是约定的数据报文格式数据
        LogUtil.i((new StringBuilder(String.valueOf(MyPropDetailRankHandler.class.getCanonicalName()))).append(s).toString());
        if (StringUtil.isNotBlank(s))
        {
            JSONObject rootObject = new JSONObject(s); //取出约定的数据格式
            // optInt returns 0 when code is absent or not numeric, so such a reply is ignored
            // rather than throwing.
            if (rootObject.optInt("code") == 100)  //取出约定的报文里面的具体成功返回码
            {
                JSONObject resultObject = rootObject.getJSONObject("body");
                // A success reply must contain body.profits, or getJSONArray throws.
                JSONArray jsonArray = resultObject.getJSONArray("profits");
                List rankInfoList = new ArrayList();
                //有多少组数据
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    //解析每条记录数据,并且打包对象
                    JSONObject orderObject = jsonArray.getJSONObject(i);
                    RankInfo rankInfo = new RankInfo();
                    // Missing fields fall back to 0 or "". Example:
                    // {"num":3,"toolScore":120,"nickName":"a","userId":7} becomes rank 3, score
                    // 120, nickname "a", userId 7.
                    rankInfo.rank = orderObject.optInt("num");
                    rankInfo.score = orderObject.optInt("toolScore");
                    rankInfo.nickname = orderObject.optString("nickName");
                    rankInfo.userId = orderObject.optInt("userId");
                    rankInfoList.add(rankInfo);
                }
                // The list keeps the server's order; an empty profits array gives an empty list.
                event.getFuture().commitComplete(rankInfoList);
            }

        }
    }
}
