/*
 * Sends the login request and turns the reply into the cached current user. onEncode reads the
 * start time from the message data and collects device identifiers, using "" when one is
 * unavailable. It signs them, together with the time, app id and stored API key, through
 * TaskUtil.md5Signature. The identifiers are kept in fields so that onHandle can copy them into
 * the UserInfo it builds. onHandle and onException both pad the elapsed time to at least 2 seconds
 * from the start. On code 100 the user is cached in AppCache, saved through UserDao, and the
 * future completes with a success Intent. Any other code completes with the server's message.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.UserInfo;
import com.android.hzdracom.app.pojo.UserStatus;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler extends HttpHandler {
  /**
   * Set by onEncode; onHandle reads it, so both must run on the same instance.
   */
  private long mStartMills;

  private String mDeviceId;
  private String mMac;
  private String mOsId;
  private String mImsi;
  private String mParentId;

  public static final String KEY_IS_SUCCESS = "key_is_success";

  public LoginHandler(Context context) {
    super(context);
  }

  @Override
  public boolean onCompress(MessageEvent message) {
    return false;
  }

  @Override
  public boolean onDecode(MessageEvent message) {
    return false;
  }

  @Override
  public boolean onDecompress(MessageEvent message) {
    return false;
  }

  @Override
  public void onDispose() {
  }

  @Override
  public boolean onEncode(MessageEvent message) throws UnsupportedEncodingException, JSONException {
    // The message data must be a Long start time; any other type throws ClassCastException, and
    // null throws on unboxing.
    mStartMills = (Long) message.getData();

    JSONObject jsonObj = new JSONObject();
    String currentTime = TaskUtil.currentDateTime();
    jsonObj.put("cmd", "login");
    jsonObj.put("osType", "android");
    jsonObj.put("device", ServerConfig.deviceModel);
    jsonObj.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
    jsonObj.put("sdkChannel", ServerConfig.channelName);
    jsonObj.put("appChannel", ServerConfig.deviceId);
    // Before the first login there is no cached user; Android's JSONObject.put with a null value
    // leaves the key out.
    jsonObj.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
    jsonObj.put("appId", "10000000");
    jsonObj.put("version", ServerConfig.appVersion);
    jsonObj.put("time", currentTime);

    JSONObject body = new JSONObject();
    // Each getter is called twice; null becomes "" so neither the body nor the signature carries
    // null.
    mDeviceId = DeviceUtil.getImei(mContext) == null ? "" : DeviceUtil.getImei(mContext);
    mMac = DeviceUtil.getMAC(mContext) == null ? "" : DeviceUtil.getMAC(mContext);
    mOsId = DeviceUtil.getAndroidID(mContext) == null ? "" : DeviceUtil.getAndroidID(mContext);
    mImsi = DeviceUtil.getImsi(mContext) == null ? "" : DeviceUtil.getImsi(mContext);
    mParentId = TaskUtil.readParentId(mContext);
    body.put("deviceId", mDeviceId);
    body.put("mac", mMac);
    body.put("osId", mOsId);
    body.put("imsi", mImsi);
    body.put("parentId", mParentId);

    // LinkedHashMap keeps insertion order, so the fields reach md5Signature in this order. apiKey
    // goes only into the signature, never into the body.
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("deviceId", mDeviceId);
    params.put("mac", mMac);
    params.put("osId", mOsId);
    params.put("imsi", mImsi);
    params.put("parentId", mParentId);
    params.put("time", currentTime);
    params.put("appId", "10000000");
    params.put("apiKey", AppPrefs.getHttpSystem(mContext));

    String sign = TaskUtil.md5Signature(params);
    body.put("token", sign);

    jsonObj.put("body", body);
    LogUtil.i(LoginHandler.class.getCanonicalName() + jsonObj.toString());

    message.setData(jsonObj.toString().getBytes("UTF-8"));
    return false;
  }

  @Override
  public void onException(ExceptionEvent event) {
    // Reads the start time from the future rather than the field, so the padding still works if
    // onEncode failed before setting it.
    mStartMills = (Long) event.getFuture().getData();

    long currMills = System.currentTimeMillis();
    long space = currMills - mStartMills;
    // Example: a failure after 500 ms sleeps for another 1500 ms.
    if (space < 2000) {
      SystemClock.sleep(2000 - space);
    }
  }

  @Override
  public void onHandle(MessageEvent message) throws UnsupportedEncodingException, JSONException {
    long currMills = System.currentTimeMillis();
    long space = currMills - mStartMills;
    if (space < 2000) {
      SystemClock.sleep(2000 - space);
    }

    byte[] data = (byte[]) message.getData();
    String str = new String(data, "UTF-8");
    LogUtil.i(LoginHandler.class.getCanonicalName() + str);
    // A blank reply completes nothing, so the future is left without a result.
    if (StringUtil.isNotBlank(str)) {
      JSONObject jsonObj = new JSONObject(str);
      int code = jsonObj.getInt("code");
      // userId, status, insertTime and lastTime use getters that throw JSONException when the key
      // is missing. The profile fields are only read when present.
      if (code == 100) {
        JSONObject body = jsonObj.getJSONObject("body");
        UserInfo user = new UserInfo();
        user.userId = body.getString("userId");
        user.deviceId = mDeviceId;
        user.mac = mMac;
        user.osId = mOsId;
        user.imsi = mImsi;
        user.osType = "android";
        user.device = ServerConfig.deviceModel;
        user.deviceType = DeviceUtil.isTablet(mContext) ? "pad" : "phone";
        user.sdkChannel = ServerConfig.channelName;
        user.appChannel = ServerConfig.deviceId;
        user.version = ServerConfig.appVersion;
        user.appId = "10000000";
        user.parentId = mParentId;

        if (body.has("nickName")) user.nickName = body.getString("nickName");
        if (body.has("realName")) user.realName = body.getString("realName");
        if (body.has("phone")) user.phone = body.getString("phone");
        if (body.has("mail")) user.mail = body.getString("mail");
        if (body.has("qq")) user.qq = body.getString("qq");
        if (body.has("telpay")) user.telpay = body.getString("telpay");
        if (body.has("alipay")) user.alipay = body.getString("alipay");
        if (body.has("bestpay")) user.bestpay = body.getString("bestpay");

        if (body.has("province")) user.province = body.getString("province");
        if (body.has("city")) user.city = body.getString("city");
        if (body.has("longitude")) user.longitude = body.getDouble("longitude");
        if (body.has("latitude")) user.latitude = body.getDouble("latitude");
        if (body.has("addr")) user.addr = body.getString("addr");

        if (body.has("baiduChannelId")) user.baiduChannelId = body.getString("baiduChannelId");
        if (body.has("baiduUserId")) user.baiduUserId = body.getString("baiduUserId");

        // optString gives "" when headImg is absent.
        user.headUrl = body.optString("headImg");
        user.status = UserStatus.fromCode(body.getInt("status"));
        user.insertTime = body.getString("insertTime");
        user.lastTime = body.getString("lastTime");

        // The in-memory cache is set before the database write, so it is already updated if
        // saveUser throws.
        AppCache.currentUser = user;
        new UserDao(mContext).saveUser(AppCache.currentUser);

        Intent result = new Intent();
        result.putExtra("code", 100);
        result.putExtra(KEY_IS_SUCCESS, true);
        message.getFuture().commitComplete(result);
      }
      else {
        // A non-100 reply must carry body.msg, or getString throws.
        String msg = jsonObj.getJSONObject("body").getString("msg");
        Intent result = new Intent();
        result.putExtra("code", jsonObj.getInt("code"));
        result.putExtra("msg", msg);
        result.putExtra(KEY_IS_SUCCESS, false);
        message.getFuture().commitComplete(result);
      }
    }
  }
}
