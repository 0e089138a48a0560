/*
 * Keeps process-wide state in static fields. These are the current user, which the request
 * handlers read for ids; result, image and record caches; two lists; and an app-info map keyed by
 * package name. getAppInfo reads the map. clearCache empties and drops only the three caches.
 */
package com.android.hzdracom.app.pojo;

import android.content.Context;

import com.android.hzdracom.app.dao.AppInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache {

    public static UserInfo currentUser;
    public static Map resultCache;
    public static ConcurrentHashMap imageCache;
    public static List recordCache;
    public static ArrayList pendingList = new ArrayList();
    public static ArrayList selectedList = new ArrayList();
    public static Map appInfoMap = new HashMap();
    
    /**
     * Falls back to the database when the in-memory map is empty.
     */
    public static AppInfo getAppInfo(Context context, String packageName){
        AppInfo result = null;
        // An empty or null map makes this query the database. A non-empty map is trusted even when
        // the package is absent, and that case returns null without touching the database.
        if (appInfoMap == null || appInfoMap.isEmpty()){            
            result = new AppInfoDao(context).getByPackageName(packageName);
        }else {
            result = (AppInfo) appInfoMap.get(packageName);
        }
        return result;
    }
    
    /**
     * Never returns null: an unknown package yields a fresh blank AppInfo. Unlike the Context
     * overload there is no null check on the map.
     */
    public static AppInfo getAppInfo(String packageName){
        AppInfo result = (AppInfo) appInfoMap.get(packageName);
        return  result != null ? result : new AppInfo();
    }
    
    /**
     * Afterwards the three caches are null, so later users must null-check or recreate them;
     * currentUser, the two lists and appInfoMap are left as they are.
     */
    public static void clearCache(){
        if (resultCache != null){
        	resultCache.clear();
        	resultCache = null;
        }
        if (imageCache != null){
        	imageCache.clear();
        	imageCache = null;
        }
        if (recordCache != null){
        	recordCache.clear();
        	recordCache = null;
        }
        
    }
    
}
