/*
 * Data access for the app-info table: it reads rows into AppInfo objects by package name or by the
 * "wifibox" net type, checks and writes rows keyed by appId, and deletes by appId. Each method
 * opens its own database handle from the inherited helper and closes it before returning, so calls
 * share no open connection. save calls exists first, so one upsert opens the database twice.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.pojo.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDao extends BaseDao {

    public AppInfoDao(Context context) {
        super(context);
    }

    // 根据包名获取广告详情

    public AppInfo getByPackageName(String packageName) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        AppInfo appInfo = null;

        Cursor cursor = null;
        try {

            // The projection order matters: the AppInfo constructor reads columns by index 0 to
            // 18, with integers at 5 (size), 11 (step) and 17 (err).
            cursor = db.query("appInfoTable",
                    new String[]{"_detailId", "_appId", "_appName", "_appUrl", "_icon", "_appSize",
                            "_steps", "_scores", "_taskDesc", "_appDesc", "_images", "_step", "_packageName",
                            "_summary", "_type", "_lastTime", "_crc", "_err", "_netType"},
                    "_packageName = ? ", new String[]{packageName},
                    null, null, null);

            // Only the first matching row is used; with no match or a query error, null is
            // returned.
            if ((cursor != null) && cursor.moveToNext()) {

                appInfo = new AppInfo(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getInt(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getInt(11),
                        cursor.getString(12),
                        cursor.getString(13),
                        cursor.getString(14),
                        cursor.getString(15),
                        cursor.getString(16),
                        cursor.getInt(17),
                        cursor.getString(18));

            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so to callers a failure looks the same as a
            // missing row.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return appInfo;
    }

    // 获取网络类型为 wifibox 的广告详情
    public synchronized List listWifiBox() {
        // Synchronized on this DAO instance only; other instances hold their own helper and are
        // not excluded.
        List appInfoList = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("appInfoTable",
                    new String[]{"_detailId", "_appId", "_appName", "_appUrl", "_icon", "_appSize",
                            "_steps", "_scores", "_taskDesc", "_appDesc", "_images", "_step", "_packageName",
                            "_summary", "_type", "_lastTime", "_crc", "_err", "_netType"},
                    "_netType = ? ", new String[]{"wifibox"},
                    null, null,null);
            // moveToFirst, then walk until isAfterLast: every row whose _netType equals "wifibox"
            // becomes one AppInfo, in the order the query returns them.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AppInfo appInfo = new AppInfo(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getInt(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getInt(11),
                            cursor.getString(12),
                            cursor.getString(13),
                            cursor.getString(14),
                            cursor.getString(15),
                            cursor.getString(16),
                            cursor.getInt(17),
                            cursor.getString(18));
                    appInfoList.add(appInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other readers, an error here yields null rather than a partial list, so
            // callers must check for null; no matching rows gives an empty list.
            appInfoList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return appInfoList;
    }

    /**
     * Matches on appId only; returns false both when no row exists and when the query throws.
     */
    public boolean exists(AppInfo appInfo) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.query("appInfoTable", new String[]{"_appId"}, "_appId = ? ", new String[]{appInfo.appId},
                    null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                exists = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return exists;

    }

    public void save(AppInfo appInfo) {
        if (appInfo == null) return;
        // Checked before opening the writable handle, because exists opens and closes its own
        // readable one.
        boolean exists = exists(appInfo);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Field-to-column mapping: appCrc goes to _crc, commitState to _err and appCh to _netType,
        // the same columns the readers load at indexes 16, 17 and 18.
        contentValues.put("_detailId", appInfo.detailId);
        contentValues.put("_appId", appInfo.appId);
        contentValues.put("_appName", appInfo.appName);
        contentValues.put("_appUrl", appInfo.appUrl);
        contentValues.put("_icon", appInfo.icon);
        contentValues.put("_appSize", appInfo.appSize);
        contentValues.put("_steps", appInfo.steps);
        contentValues.put("_scores", appInfo.scores);
        contentValues.put("_taskDesc", appInfo.taskDesc);
        contentValues.put("_appDesc", appInfo.appDesc);
        contentValues.put("_images", appInfo.images);
        contentValues.put("_step", appInfo.step);
        contentValues.put("_packageName", appInfo.packageName);
        contentValues.put("_summary", appInfo.summary);
        contentValues.put("_type", appInfo.type);
        contentValues.put("_lastTime", appInfo.lastTime);
        contentValues.put("_crc", appInfo.appCrc);
        contentValues.put("_err", appInfo.commitState);
        contentValues.put("_netType", appInfo.appCh);

        // An existing appId is updated in place, otherwise a new row is inserted, so saves made
        // here keep one row per appId.
        if (exists) {
            db.update("appInfoTable", contentValues, "_appId = ? ", new String[]{appInfo.appId});
        } else {
            db.insert("appInfoTable", null, contentValues);
        }
        db.close();
    }

    public boolean delete(AppInfo appInfo) {
        // Null input returns false without touching the database; otherwise the result is true
        // unless delete throws, even when no row had that appId.
        boolean isSuccess = appInfo != null;
        if (appInfo != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.delete("appInfoTable", "_appId = ? ", new String[]{appInfo.appId});
            } catch (Exception e) {
                LogUtil.e(AppInfoDao.class.getSimpleName() + e.getMessage());
                isSuccess = false;
            } finally {
                db.close();
            }
        }
        return isSuccess;
    }

}
