/*
 * Sends the queued ad-browse and share records from AppCache in one request and removes them from
 * the queues once the server replies 0000. onEncode notes how many entries of each list it
 * serialised in mAdCount and mShareCount, and onHandle removes exactly that many from the front of
 * each list. Entries appended between encoding and the reply therefore stay queued for the next
 * upload. The counts live on the instance, so the same instance must handle both steps, and
 * onHandle uses the counts from the latest onEncode.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.http.HttpHandler;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AdBrowseRecord;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CodeMessage;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户埋点信息：广告浏览记录与分享记录
 * 请求报文
 * {
    "client": "android",
    "userId":"11000000100",
    "version":"1.0",
    "time":"20110101133011",
    "event": {

            "adbrowsers":[{
                "adId":"42wr",
                "start":"20110101133059",
                "end":"20110101133059"
            }],
            "shares":[{
                "adId":"42wr",
                "shareChannel":"wxCircle"
            }]
        }
  }
 * 应答报文
 * [0000]表示成功
 */
public class CommitBuriedDataHandler extends HttpHandler {

	private int mAdCount;
	private int mShareCount;

	public CommitBuriedDataHandler(Context context) {
		super(context);
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {
	}

	@Override
	public boolean onCompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onDecompress(MessageEvent e) {
		return false;
	}

	@Override
	public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException,
			JSONException {
		JSONObject json = new JSONObject();
		String time = TaskUtil.currentDateTime();

		json.put("client", "android");
		json.put("userId", AppCache.currentUser!=null?AppCache.currentUser.userId:null);
		json.put("version", ServerConfig.appVersion);
		json.put("time", time);
		//adbrowse
		ArrayList<AdBrowseRecord> pendingList = AppCache.pendingList;
		JSONArray jar = new JSONArray();
		for(int j = 0 ; j < pendingList.size() ; j++){
			JSONObject jor = new JSONObject();
			jor.put("adId", pendingList.get(j).adId);
			jor.put("start", pendingList.get(j).start);
			jor.put("end", pendingList.get(j).end);
			
			jar.put(j,jor);
		}
		//shares
		ArrayList<CodeMessage> selectList = AppCache.selectedList;
		JSONArray jas = new JSONArray();
		for(int i = 0; i < selectList.size() ; i++){
			JSONObject jos = new JSONObject();
			// A share record's code holds the ad id and its message holds the share channel.
			jos.put("adId", selectList.get(i).code);
			jos.put("shareChannel", selectList.get(i).message);
			jas.put(i,jos);
		}
		JSONObject joe = new JSONObject();
		
		// Recorded for onHandle; an empty queue gives 0, and the later subList(0, 0).clear() then
		// removes nothing.
		mAdCount = jar.length();
		mShareCount = jas.length();
		joe.put("adbrowsers", jar);
		joe.put("shares", jas);
		json.put("event", joe);

		LogUtil.i(QueryAppHandler.class.getCanonicalName() + "------------" + json.toString());
		e.setData(json.toString().getBytes("UTF-8"));
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent e) {
		return false;
	}

	@Override
	public void onHandle(MessageEvent e) throws UnsupportedEncodingException {
		String json = new String((byte[]) e.getData(), "UTF-8");
		LogUtil.i(CommitBuriedDataHandler.class.getCanonicalName() + json);
		// The reply is compared as a raw string, not parsed as JSON, so any other body, including
		// 0000 with surrounding whitespace, leaves both queues untouched.
		if(json.equals("0000")){
			// Math.min covers a list that shrank since encoding, e.g. 5 encoded but 3 left clears
			// 3 instead of throwing.
			AppCache.pendingList.subList(0, Math.min(mAdCount, AppCache.pendingList.size())).clear();//广告吧
			AppCache.selectedList.subList(0, Math.min(mShareCount, AppCache.selectedList.size())).clear();//分享吧
		}
	}
}
