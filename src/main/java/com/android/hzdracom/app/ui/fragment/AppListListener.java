/*
 * Handles one page of the app-task request. onStart shows progress, onComplete parses the JSON
 * reply and folds new AppInfo entries into AppCache, and onException picks a dialog or a toast.
 * Each reply also refreshes the fragment's adapter, unless the attach is null.
 */
package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.ui.activity.AppTaskLoadListener;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App list page of TaskAppFragment: merges the apps into the shared caches under task "6", as
 * AppTaskLoadListener does for AppTaskActivity, and stores apps with steps done.
 */
class AppListListener extends AgnettyFutureListener {

	final TaskAppFragment fragment;

	AppListListener(TaskAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		fragment.activity.setProgressVisible(true);
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		fragment.activity.setProgressVisible(false);
		fragment.stopLoading();
		// A null attach means there are no more apps: pull-to-load is turned off and the method
		// returns before the adapter refresh.
		if (result.getAttach() == null) {
			fragment.listView.setPullLoadEnable(false);
			TaskUtil.showToast(fragment.activity, R.string.app_task_null);
			return;
		}
		try {
			JSONObject json = (JSONObject) result.getAttach();
			// Any code other than 100 leaves the caches and listLoaded untouched, but the adapter
			// is still refreshed below.
			if (json.getInt("code") == 100) {
				JSONArray apps = json.getJSONObject("body").getJSONArray("apps");
				if (AppCache.imageCache == null) {
					AppCache.imageCache = new ConcurrentHashMap<String, List>();
				}
				List cache = (List) AppCache.imageCache.get("6");
				List temp = new ArrayList();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject item = apps.getJSONObject(i);
					AppInfo appInfo = AppTaskLoadListener.readApp(item);
					// Duplicates are judged by AppInfo equality; a duplicate is neither added nor
					// saved, yet its appInfoMap entry is still replaced below.
					if (cache == null || !cache.contains(appInfo)) {
						temp.add(appInfo);
						// Only apps with step above 0 are persisted through appHelper, and exists
						// keeps them from being saved twice.
						if (appInfo.step > 0 && !fragment.appHelper.exists(appInfo)) {
							fragment.appHelper.save(appInfo);
						}
					}
					AppCache.appInfoMap.put(appInfo.packageName, appInfo);
				}
				// New items are gathered in temp and appended only after the loop, so a
				// JSONException midway adds nothing to the cache list, though appInfoMap and
				// appHelper may already hold earlier items.
				if (cache != null) {
					cache.addAll(temp);
				} else {
					AppCache.imageCache.put("6", temp);
				}
				fragment.listLoaded = true;
			}
		} catch (JSONException e) {
			TaskUtil.showToast(fragment.activity, R.string.app_task_failure);
		}
		fragment.adapter.refresh();
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		fragment.activity.setProgressVisible(false);
		fragment.stopLoading();
		Exception e = result.getException();
		// Exception code 100 opens the activity's dialog; every other failure shows the generic
		// failure toast.
		if (e instanceof AgnettyException && ((AgnettyException) e).getCode() == 100) {
			fragment.activity.showDialog();
		} else {
			TaskUtil.showToast(fragment.activity, R.string.app_task_failure);
		}
	}
}
