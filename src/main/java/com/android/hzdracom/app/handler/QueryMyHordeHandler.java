/*
 * Loads a page of the user's team members and keeps the local contact store in step with it.
 * onEncode takes an Integer start offset from the event data, adds it to a signed body, and
 * replaces the event data with the UTF-8 JSON request. onHandle, for code 100, stores the notice
 * in AppPrefs. It then turns each entry of body.hordes into a HordeMember from the ContactDao.
 * Each member is inserted or updated, and the list is committed to the future.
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

/**
 * 查询我的战队
 */
public class QueryMyHordeHandler extends HttpHandler {

	/**
	 * Created once in the constructor and reused by every onHandle call on this instance.
	 */
	private ContactDao contactsDao;
	
	public QueryMyHordeHandler(Context context) {
		super(context);
		contactsDao = new ContactDao(context);
	}

	@Override
	public boolean onEncode(MessageEvent data)
			throws UnsupportedEncodingException, JSONException {
		JSONObject header = new JSONObject();

		String time = TaskUtil.currentDateTime();
		header.put("cmd", "queryMyHorde");
		header.put("osType", "android");
		header.put("device", ServerConfig.deviceModel);
		header.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");// 手机类型：手机（phone），平板（pad）
		header.put("sdkChannel", ServerConfig.channelName);
		header.put("appChannel", ServerConfig.deviceId);
		header.put("userId",
				(AppCache.currentUser != null) ? AppCache.currentUser.userId
						: null);
		header.put("appId", "10000000");
		header.put("version", ServerConfig.appVersion);
		// 以下是终端唯一标识参数
		header.put("deviceId",
				(AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext)
						: null);// 终端IMEI号
		header.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil
				.getAndroidID(mContext) : null);// 终端Androidid标识
		header.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil
				.getImsi(mContext) : null);// 手机SIM卡的imsi码
		header.put("time", time);

		JSONObject body = new JSONObject();// body 参数
		// Precondition: the caller must put an Integer in the event data. A null or other type
		// fails on the cast or unboxing. The value must be read before setData overwrites it
		// below.
		int start = (Integer) data.getData();
		body.put("start", start);
		
		// 拼MD5的签名参数
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", time);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));

		header.put("body", body);

		LogUtil.i(QueryMyHordeHandler.class.getCanonicalName() + header.toString());// 请求前打印请求参数
		data.setData(header.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent data) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent data) throws UnsupportedEncodingException,JSONException {
		String response = new String((byte[]) data.getData(), "UTF-8");
		LogUtil.i(QueryMyHordeHandler.class.getCanonicalName() + response);// 响应后打印服务端返回数据
		if (StringUtil.isNotBlank(response)) {
			JSONObject obj = new JSONObject(response);// 服务端返回数据Json化
			// optInt gives 0 for a missing code, so such replies are skipped like any code other
			// than 100.
			int code = obj.optInt("code");
			if (code == 100) {
				contactsDao.getAllContacts();
				JSONObject body = obj.getJSONObject("body");
				String notik = body.optString("notice");
				// The notice is saved before the member list is parsed. It stays stored even if a
				// later entry throws JSONException.
				AppPrefs.setHorderNotice(mContext, notik);
				JSONArray membersArray = body.getJSONArray("hordes");
				List<HordeMember> hordeMemberList = new ArrayList<HordeMember>();
				for (int i = 0; i < membersArray.length(); i++) {
					JSONObject object = membersArray.getJSONObject(i);
					// getString throws if an entry has no userId. The other fields use optString
					// and become empty strings when absent.
					String userId = object.getString("userId");
					HordeMember hordeMember = contactsDao.getContact(userId);
					hordeMember.avatarUrl = object.optString("picUrl");
					hordeMember.nickName = object.optString("nickName");
					hordeMember.remark = object.optString("waRemark");
					hordeMember.userId = object.optString("userId");
					hordeMember.createTime = object.optString("create");
					hordeMember.modifyTime = object.optString("modify");
					// a contact not yet stored is inserted, a known one updated
					if(hordeMember.isNew){
						// isNew is cleared before the insert, so the stored record and the object
						// placed in the list are both marked not new.
						hordeMember.isNew = false;
						contactsDao.insertContact(hordeMember);
					}else{
						contactsDao.update(hordeMember);
					}
					hordeMemberList.add(hordeMember);
				}
				// The committed list keeps the server's order. Example: three entries, one already
				// stored, lead to two inserts, one update and a list of three.
				data.getFuture().commitComplete(hordeMemberList);
			}
		}
	}

	@Override
	public boolean onCompress(MessageEvent data) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent data) {
		return false;
	}

	@Override
	public void onDispose() {
	}

	/**
	 * Empty: exceptions reported here are not handled.
	 */
	@Override
	public void onException(ExceptionEvent paramExceptionEvent) {

	}

}
