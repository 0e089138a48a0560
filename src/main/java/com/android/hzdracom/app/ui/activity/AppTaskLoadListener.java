/*
 * Handles the result of the task-list request for the task activity. It shows and hides the
 * progress indicator, parses the returned app list, and merges apps it has not seen into the
 * shared cache list under key "6". Apps that carry steps are also recorded in the DAO, and every
 * app is indexed by package name in AppCache.appInfoMap. Failures end in a toast, or in the
 * activity's dialog when the exception code is 100. readApp is static and maps one JSON item onto
 * an AppInfo.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTaskLoadListener extends AgnettyFutureListener {

    final AppTaskActivity activity;
    
    AppTaskLoadListener(AppTaskActivity activity) {
        super();
        this.activity = activity;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        
        // The indicator is hidden and the list refreshed before the body is parsed, so both happen
        // even when parsing fails.
        this.activity.setProgressVisible(false);
        this.activity.refreshList();
        
        if (result.getAttach() != null) {
            JSONObject json = (JSONObject) result.getAttach();
            
            try {
                // Only code 100 is parsed; any other code leaves the cache unchanged, but the
                // adapter is still refreshed below.
                if (json.getInt("code") == 100) {
                    JSONArray apps = json.getJSONObject("body").getJSONArray("apps");
                    
                    if (AppCache.imageCache == null) {
                        AppCache.imageCache = new ConcurrentHashMap<String, List>();
                    }
                    
                    // On the first load cache is null, so every app counts as new and the temp
                    // list becomes the cached list.
                    List cache = (List) AppCache.imageCache.get("6");
                    List temp = new ArrayList();
                    JSONObject item;
                    AppInfo appInfo;
                    
                    for (int i = 0 ; i < apps.length(); i++) {
                        item = apps.getJSONObject(i);
                        appInfo = readApp(item);
                        
                        // Membership relies on AppInfo equality. An app already cached is neither
                        // appended nor saved, but its appInfoMap entry is still overwritten. For
                        // example, with A and B cached and A and C returned, only C is appended.
                        if (cache == null || !cache.contains(appInfo)) {
                            temp.add(appInfo);
                            // 如果没有记录并且有任务步骤则添加进去
                            if (appInfo.step > 0 && !this.activity.appInfoDao.exists(appInfo)) {
                                this.activity.appInfoDao.save(appInfo);
                            }
                        }
                        
                        AppCache.appInfoMap.put(appInfo.packageName, appInfo);
                    }
                    
                    if (cache != null) {
                        cache.addAll(temp);
                    } else {
                        AppCache.imageCache.put("6", temp);
                    }
                    
                }
            } catch (JSONException e) {
                // A malformed item stops the loop, and temp is merged only after the loop. Apps
                // parsed before the bad item stay in appInfoMap and the DAO but are not added to
                // the cached list.
                TaskUtil.showToast(this.activity, R.string.app_task_failure);
            }
            
            this.activity.taskAdapter.refresh();
        } else {
            // A null attachment turns off further pull-loading.
            this.activity.listView.setPullLoadEnable(false);
            TaskUtil.showToast(this.activity, R.string.app_task_null);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        
        this.activity.setProgressVisible(false);
        this.activity.refreshList();
        
        Exception e = result.getException();
        if (e instanceof AgnettyException) {
            // Code 100 opens the activity's dialog instead of the failure toast.
            if (((AgnettyException) e).getCode() == 100) {
                this.activity.showDialog();
            } else {
                TaskUtil.showToast(this.activity, R.string.app_task_failure);
            }
        } else {
            TaskUtil.showToast(this.activity, R.string.app_task_failure);
        }
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.activity.setProgressVisible(true);
    }


    /**
     * Starts from the object AppCache.getAppInfo returns for the package name and overwrites its
     * fields. Missing keys become empty strings or 0 through optString and optInt, and listType is
     * always set to normal.
     */
    public static AppInfo readApp(JSONObject item) {
        AppInfo appInfo = AppCache.getAppInfo(item.optString("packageName"));
        appInfo.detailId = item.optString("detailId");
        appInfo.appId = item.optString("appId");
        appInfo.appName = item.optString("appName");
        appInfo.appUrl = item.optString("appUrl");
        appInfo.icon = item.optString("icon");
        appInfo.appSize = item.optInt("appSize");
        appInfo.steps = item.optString("steps");
        appInfo.scores = item.optString("scores");
        appInfo.taskDesc = item.optString("taskDesc");
        appInfo.appDesc = item.optString("appDesc");
        appInfo.images = item.optString("images");
        appInfo.step = item.optInt("step");
        appInfo.packageName = item.optString("packageName");
        appInfo.summary = item.optString("summary");
        appInfo.type = item.optString("type");
        appInfo.listType = "normal";
        appInfo.lastTime = item.optString("lastTime");
        return appInfo;
    }
}
