/*
 * Builds WifiBoxAppActivity's category tabs from the list reply. Each entry of the UTF-8 JSON data
 * array becomes a CategoryTab, which is appended to tabList and has its app list requested at
 * once. The pager adapter and the tab indicator are notified once, after all tabs are added. A
 * parse failure is only logged, and tabs added before it stay without those notify calls.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.pojo.CategoryTab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WifiBoxAppListListener extends AgnettyFutureListener {

	final WifiBoxAppActivity activity;

	WifiBoxAppListListener(WifiBoxAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {

		super.onComplete(result);
		byte[] attach = (byte[]) result.getAttach();
		try {
			String rs = new String(attach, "UTF-8");
			JSONObject json = new JSONObject(rs);
			JSONArray array = json.getJSONArray("data");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				String name = obj.getString("name");
				String url = obj.getString("url");
				CategoryTab item = new CategoryTab(i, name, url);
				// The tab is added before loadTabContent, so a reply for it can find it in
				// tabList.
				activity.tabList.add(item);
				// 请求tab页应用列表
				activity.loadTabContent(item);
			}
			// Both the pager and the indicator read tabList, so both must be told it changed.
			activity.pagerAdapter.notifyDataSetChanged();
			activity.tabIndicator.notifyDataSetChanged();
		} catch (JSONException e) {
			LogUtil.d(e.getMessage());
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
	}

}
