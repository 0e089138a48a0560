/*
 * Sends the queryGames request and turns the reply into a list of game entries. onEncode builds a
 * JSON header of device, channel, user and time fields. It adds a body holding an MD5 token and
 * swaps the event data for the UTF-8 bytes of that header. onHandle parses the reply and, when the
 * code is 100, commits one AccountInfo per element of body.games to the event's future.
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
import com.android.hzdracom.app.pojo.AccountInfo;
import com.android.hzdracom.app.pojo.AppCache;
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
 * 查询游戏
 */
public class QueryGamesHandler extends HttpHandler{

	public QueryGamesHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent data) throws UnsupportedEncodingException,JSONException {
		JSONObject header = new JSONObject();
		
		// The time is read once and used in both the header and the signature, so the two always
		// carry the same string.
		String time = TaskUtil.currentDateTime();
		header.put("cmd", "queryGames");
		header.put("osType", "android");
		header.put("device", ServerConfig.deviceModel);
		header.put("deviceType", DeviceUtil.isTablet(mContext)?"pad":"phone");// 手机类型：手机（phone），平板（pad）
		header.put("sdkChannel", ServerConfig.channelName);
		header.put("appChannel", ServerConfig.deviceId);
		header.put("userId", (AppCache.currentUser != null) ? AppCache.currentUser.userId : null);
		header.put("appId", "10000000");
		header.put("version", ServerConfig.appVersion);
		// 以下是终端唯一标识参数
		header.put("deviceId", (AppCache.currentUser != null && AppCache.currentUser.deviceId != null) ? DeviceUtil.getImei(mContext) : null);// 终端IMEI号
		header.put("osId", (AppCache.currentUser != null && AppCache.currentUser.osId != null) ? DeviceUtil.getAndroidID(mContext) : null);// 终端Androidid标识
		header.put("imsi", (AppCache.currentUser != null && AppCache.currentUser.imsi != null) ? DeviceUtil.getImsi(mContext) : null);// 手机SIM卡的imsi码
		header.put("time", time);
		
		JSONObject body = new JSONObject();// body 参数
		// 拼MD5的签名参数
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("time", time);
		params.put("appId", "10000000");
		params.put("apiKey", AppPrefs.getHttpSystem(mContext));
		body.put("token", TaskUtil.md5Signature(params));

		header.put("body", body);
		
		LogUtil.i(QueryGamesHandler.class.getCanonicalName() + header.toString());// 请求前打印请求参数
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
		LogUtil.i(QueryGamesHandler.class.getCanonicalName() + response);// 响应后打印服务端返回数据
		if (StringUtil.isNotBlank(response)) {
			JSONObject obj = new JSONObject(response);// 服务端返回数据Json化
			// getInt throws JSONException when code is missing or not a number. A blank response,
			// or any code other than 100, returns without committing to the future.
			int code = obj.getInt("code");
			if (code == 100) {
				JSONObject body = obj.getJSONObject("body");
				JSONArray array = body.getJSONArray("games");
				List<AccountInfo> list = new ArrayList<AccountInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					AccountInfo account = new AccountInfo();
					// A key is copied only if present; otherwise the field keeps its default. The
					// mapping is: type to avatar, imgUrl to nickname, title to phone, gameDesc to
					// email, gameUrl to signature. Example: an element with only title and gameUrl
					// sets phone and signature and leaves the other three untouched.
					if(object.has("type"))
						account.avatar = object.optString("type");
					if(object.has("imgUrl"))
						account.nickname = object.optString("imgUrl");
					if(object.has("title"))
						account.phone = object.optString("title");
					if(object.has("gameDesc"))
						account.email = object.optString("gameDesc");
					if(object.has("gameUrl"))
						account.signature = object.optString("gameUrl");
					list.add(account);
				}
				data.getFuture().commitComplete(list);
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
	 * Empty, so an exception reported here is neither logged nor committed to the future.
	 */
	@Override
	public void onException(ExceptionEvent paramExceptionEvent) {

	}

}
