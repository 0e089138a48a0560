/*
 * Parses the app list for one category tab of WifiBoxAppActivity and appends the apps to that tab.
 * The attachment is UTF-8 JSON bytes with a data array. Each entry becomes a WifiAppInfo added to
 * the tab at index categoryId in tabList. The tab's fragment is refreshed once, after the loop. A
 * missing field, malformed JSON or a null attachment lands in the catch blocks, which only log.
 * Items added before the failure stay, and the refresh is not reached.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.pojo.CategoryTab;
import com.android.hzdracom.app.pojo.WifiAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WifiBoxAppDetailListener extends AgnettyFutureListener {

	final WifiBoxAppActivity activity;

	final CategoryTab appItem;

	WifiBoxAppDetailListener(WifiBoxAppActivity activity, CategoryTab appItem) {
		this.activity = activity;
		this.appItem = appItem;
	}

	@Override
	public void onComplete(AgnettyResult result) {

		super.onComplete(result);
		byte[] attach = (byte[]) result.getAttach();
		// categoryId is used as an index into tabList, so it has to equal this tab's position
		// there.
		int categoryId = appItem.categoryId;
		try {
			String rs = new String(attach, "UTF-8");
			JSONObject json = new JSONObject(rs);
			JSONArray array = json.getJSONArray("data");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				// Each element is read as a string and parsed again. This handles both nested
				// objects, through their JSON text, and strings that hold JSON text.
				String dataStr = array.getString(i);
				JSONObject obj = new JSONObject(dataStr);
				int fileSize = obj.getInt("fileSize");
				String appDesc = obj.getString("appDesc");
				String icon = obj.getString("icon");
				String appId = obj.getString("appId");
				String packageName = obj.getString("packageName");
				String name = obj.getString("name");
				String downurl = obj.getString("downurl");
				String rating = obj.getString("rating");
				String dlCountStr = obj.getString("dlCountStr");
				String tagId = obj.getString("tagId");

				String filesizestr = obj.getString("filesizestr");
				String vcode = obj.getString("vcode");
				String version = obj.getString("version");
				// version, vcode, rating, tagId and filesizestr go through the constructor; the
				// remaining fields are set directly afterwards.
				WifiAppInfo item = new WifiAppInfo(version, vcode, rating,
						tagId, filesizestr);
				item.appName = name;
				item.appSize = fileSize;
				item.downloadCount = dlCountStr;

				item.appId = appId;

				item.icon = icon;

				item.appDesc = appDesc;
				item.packageName = packageName;
				item.categoryId = "";
				// Each item starts with an empty categoryId and requestState -1, and the source is fixed
				// as wifibox.
				item.requestState = -1;

				// 应用来源
				item.appCh = "wifibox";
				// 应用下载地址
				item.appUrl = downurl;

				((CategoryTab) activity.tabList.get(categoryId)).items.add(item);
			}
			((CategoryTab) activity.tabList.get(categoryId)).fragment.refreshList();
		} catch (JSONException e) {
			LogUtil.d(e.getMessage());
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
	}

}
