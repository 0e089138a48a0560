/*
 * Fetches banners for a given position with a "queryBanners" command and returns them as a list of
 * BannerInfo. onEncode reads position and indexFlag from the Bundle in the event. It builds the
 * shared device and user header plus a body with those two values and a signed token, then
 * replaces the event data with the UTF-8 JSON bytes. onHandle parses the reply and, only for code
 * 100, converts every entry of body.banners into a BannerInfo, including picTitle, before
 * completing the future with the list. The other pipeline hooks are empty and return false.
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
import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.pojo.BannerType;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBannersHandler extends HttpHandler {
    public QueryBannersHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        String time = TaskUtil.currentDateTime();
        json.put("cmd", "queryBanners");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        // When no user is cached the null value removes "userId" from the header. The three
        // identifier fields below are likewise dropped unless the current user has the matching
        // field set.
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        JSONObject bodyJson = new JSONObject();
        // The cast throws ClassCastException if the caller passed anything but a Bundle. The
        // Bundle must be read before setData below overwrites the event data.
        Bundle bundle = (Bundle) event.getData();
        bodyJson.put("position", bundle.getString("position"));
        // Bundle.getString returns null for a missing key, and putting null removes the key, so an
        // absent position or indexFlag is simply left out of the body.
        bodyJson.put("indexFlag", bundle.getString("indexFlag"));

        LinkedHashMap param = new LinkedHashMap<String, String>();
        param.put("time", time);
        param.put("appId", "10000000");
        param.put("apiKey", AppPrefs.getHttpSystem(mContext));
        // Signed over time, appId and the stored apiKey in that order, using the same time string
        // as the header.
        String token = TaskUtil.md5Signature(param);
        bodyJson.put("token", token);

        json.put("body", bodyJson);
        LogUtil.i(QueryBannersHandler.class.getCanonicalName() + json.toString());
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
        LogUtil.i(QueryBannersHandler.class.getCanonicalName() + responseText);

        if (StringUtil.isNotBlank(responseText)) {
            JSONObject obj = new JSONObject(responseText);
            // getInt throws JSONException on a missing or non-numeric code. Codes other than 100
            // complete nothing here.
            int code = obj.getInt("code");
            switch (code) {
                case 100:
                    JSONObject bodyObj = obj.getJSONObject("body");
                    // A missing body or banners key throws. An empty array still produces an empty
                    // list that is committed below.
                    JSONArray jsonarray = bodyObj.getJSONArray("banners");

                    ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobj = jsonarray.getJSONObject(i);
                        BannerInfo bannerInfo = new BannerInfo();

                        // Guarding with has keeps BannerInfo's own defaults for absent keys rather
                        // than optInt's 0 or optString's "".
                        if (jsonobj.has("type")) {
                            bannerInfo.type = BannerType.fromValue(jsonobj.optInt("type"));
                        }
                        if (jsonobj.has("imgUrl")) {
                            bannerInfo.imgUrl = jsonobj.optString("imgUrl");
                        }
                        if (jsonobj.has("title")) {
                            bannerInfo.title = jsonobj.optString("title");
                        }
                        if (jsonobj.has("desc")) {
                            bannerInfo.desc = jsonobj.optString("desc");
                        }
                        if (jsonobj.has("left")) {
                            bannerInfo.left = jsonobj.optInt("left");
                        }
                        // Unlike the index query handler, this one also copies picTitle onto each
                        // banner.
                        if (jsonobj.has("picTitle")) {
                            bannerInfo.picTitle = jsonobj.optString("picTitle");
                        }
                        if (jsonobj.has("data0")) {
                            bannerInfo.data0 = jsonobj.optString("data0");
                        }
                        if (jsonobj.has("data1")) {
                            bannerInfo.data1 = jsonobj.optString("data1");
                        }
                        if (jsonobj.has("data2")) {
                            bannerInfo.data2 = jsonobj.optString("data2");
                        }
                        if (jsonobj.has("data3")) {
                            bannerInfo.data3 = jsonobj.optString("data3");
                        }
                        if (jsonobj.has("data4")) {
                            bannerInfo.data4 = jsonobj.optString("data4");
                        }
                        if (jsonobj.has("data5")) {
                            bannerInfo.data5 = jsonobj.optString("data5");
                        }
                        if (jsonobj.has("data6")) {
                            bannerInfo.data6 = jsonobj.optString("data6");
                        }
                        if (jsonobj.has("data7")) {
                            bannerInfo.data7 = jsonobj.optString("data7");
                        }

                        banners.add(bannerInfo);
                    }

                    // The whole list is committed at once after the loop. A JSONException from a
                    // non-object element aborts before anything is committed.
                    event.getFuture().commitComplete(banners);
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
