/*
 * Collects analytics events and ad-browse records into the shared AppCache lists and starts their
 * upload. The two add methods only append to static lists. uploadBuriedData sends a POST to
 * ServerConfig.dataUrl, handled by CommitBuriedDataHandler, without passing any data itself.
 */
package com.android.hzdracom.app.util;

import android.content.Context;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitBuriedDataHandler;
import com.android.hzdracom.app.pojo.AdBrowseRecord;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CodeMessage;

/**
 * 埋点数据上传
 */
public class BuriedDataReporter {

    public static void addBuriedEvent(int eventId, String eventDesc) {
        CodeMessage selectedItem = new CodeMessage(eventId, eventDesc);
        // The list is static and shared, so entries build up across callers until something clears
        // them.
        AppCache.selectedList.add(selectedItem);
    }

    public static void addBuriedRecord(int eventId, String adTitle, String appCh) {
        AdBrowseRecord record = new AdBrowseRecord(eventId, adTitle, appCh);
        AppCache.pendingList.add(record);
    }

    public static void uploadBuriedData(Context context) {
        // The request carries no data bundle here, and the listener ignores the result.
        new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.dataUrl).setHandler(CommitBuriedDataHandler.class)
                .setListener(new BuriedDataListener()).execute();
    }
}
