/*
 * Looks up a contact's profile with a "queryWaInfo" request and keeps the local contact store in
 * step with the reply. onEncode takes the id from the event data's toString and puts it in the
 * body as waUserId with a signed token. It then replaces the event data with the UTF-8 JSON bytes.
 * onHandle, for code 100, loads the contact from ContactDao by the returned userId and overwrites
 * its fields from the reply body. It inserts or updates the contact, completes the future with it,
 * and then posts a TextEvent carrying the user id on the default EventBus.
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
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.pojo.event.TextEvent;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryContactInfoHandler extends HttpHandler {
    /**
     * Created once per handler from the same Context and used only in onHandle to read, insert and
     * update contacts.
     */
    private ContactDao contactsDao;

    public QueryContactInfoHandler(Context context) {
        super(context);
        contactsDao = new ContactDao(context);
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException, JSONException {
        // Any data object is accepted because only its toString is used. A null data throws before
        // the request is built.
        String waUserId = event.getData().toString();
        JSONObject json = new JSONObject();
        String time = TaskUtil.currentDateTime();
        json.put("cmd", "queryWaInfo");
        json.put("osType", "android");
        json.put("device", ServerConfig.deviceModel);
        json.put("deviceType", DeviceUtil.isTablet(mContext) ? "pad" : "phone");
        json.put("sdkChannel", ServerConfig.channelName);
        json.put("appChannel", ServerConfig.deviceId);
        json.put("userId", AppCache.currentUser != null ? AppCache.currentUser.userId : null);
        json.put("appId", "10000000");
        json.put("version", ServerConfig.appVersion);
        json.put("deviceId", AppCache.currentUser != null && AppCache.currentUser.deviceId != null ? DeviceUtil.getImei(mContext) : null);
        json.put("osId", AppCache.currentUser != null && AppCache.currentUser.osId != null ? DeviceUtil.getAndroidID(mContext) : null);
        json.put("imsi", AppCache.currentUser != null && AppCache.currentUser.imsi != null ? DeviceUtil.getImsi(mContext) : null);
        json.put("time", time);

        JSONObject bodyJson = new JSONObject();
        // The id from the caller is sent as waUserId, while the reply identifies the contact by
        // its own userId field.
        bodyJson.put("waUserId", waUserId);

        LinkedHashMap param = new LinkedHashMap<String, String>();
        param.put("time", time);
        param.put("appId", "10000000");
        param.put("apiKey", AppPrefs.getHttpSystem(mContext));
        // Signed over time, appId and apiKey in insertion order, sharing the header's time string.
        String token = TaskUtil.md5Signature(param);
        bodyJson.put("token", token);

        json.put("body", bodyJson);
        LogUtil.i(QueryContactInfoHandler.class.getCanonicalName() + json.toString());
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
        LogUtil.i(QueryContactInfoHandler.class.getCanonicalName() + responseText);

        if (StringUtil.isNotBlank(responseText)) {
            JSONObject json = new JSONObject(responseText);
            // optInt gives 0 for a missing or non-numeric code, so a bad code quietly completes
            // nothing instead of throwing.
            int code = json.optInt("code");
            switch (code) {
                case 100:
                    JSONObject bodyJSon = json.getJSONObject("body");
                    // The returned userId both selects the stored contact and is written back into
                    // it below, so lookup key and stored record agree.
                    String id = bodyJSon.optString("userId");

                    // The result is used without a null check, and its isNew flag picks insert or
                    // update below.
                    HordeMember contact = contactsDao.getContact(id);
                    contact.avatarUrl = bodyJSon.optString("picUrl");
                    contact.nickName = bodyJSon.optString("nickName");
                    contact.userId = bodyJSon.optString("userId");
                    contact.remark = bodyJSon.optString("waRemark");
                    contact.createTime = bodyJSon.optString("create");
                    contact.modifyTime = bodyJSon.optString("modify");

                    // a contact not yet stored is inserted, a known one updated
                    if (contact.isNew) {
                        // Clearing the flag before inserting means the object saved and the one
                        // handed to the future both read as stored.
                        contact.isNew = false;
                        contactsDao.insertContact(contact);
                    }else {
                        contactsDao.update(contact);
                    }

                    // The future is completed first. Subscribers of the default EventBus then
                    // receive a TextEvent with the contact's userId.
                    event.getFuture().commitComplete(contact);
                    EventBus.getDefault().post(new TextEvent(contact.userId));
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
