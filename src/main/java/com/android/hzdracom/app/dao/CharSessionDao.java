/*
 * Stores per-user chat session rows of user id and last message time, fronted by an in-memory map
 * keyed by user id. getSession serves from the map and falls back to querySession, which loads and
 * caches the row; listSessions, createSession and deleteSession keep the map in step, while update
 * writes only to the table. The map belongs to this DAO instance, so a fresh instance starts
 * empty.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.pojo.AppSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharSessionDao extends BaseDao {

    /**
     * Maps user id to AppSummary; the summary's name field holds the user id and its packageName
     * field holds the end-message time string.
     */
    private Map sessionCache = new HashMap();

    public CharSessionDao(Context context) {
        super(context);
    }

    public AppSummary getSession(String mUserId) {
        // When no row exists, every call goes to the database again, because querySession caches
        // only rows it finds and returns null otherwise.
        return sessionCache.containsKey(mUserId) ? (AppSummary) sessionCache.get(mUserId) : querySession(mUserId);
    }

    public List listSessions() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List appSummaryList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = db.query("appCharSessionTable", new String[]{"_mUserId", "_end_msg_time"}, null, null,
                    null, null, "_end_msg_time  desc");
            while (cursor != null && cursor.moveToNext()) {
                String userId = cursor.getString(0);
                if (sessionCache.containsKey(userId)) {
                    appSummaryList.add(sessionCache.get(userId));
                } else {
                    AppSummary appSummary = new AppSummary(cursor.getString(0), cursor.getString(1));
                    appSummaryList.add(appSummary);
                    sessionCache.put(appSummary.name, appSummary);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return appSummaryList;
    }

    /**
     * 修改时间使用
     */
    public void update(AppSummary appSummary) {
        // Rewrites the time of the row whose user id equals name; the map is left as is, so a
        // different cached object for that user keeps its old time.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] args = {appSummary.name};
            ContentValues values = new ContentValues();
            values.put("_mUserId", appSummary.name);
            values.put("_end_msg_time", appSummary.packageName);
            db.update("appCharSessionTable", values, "_mUserId=?", args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public AppSummary querySession(String mUserId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AppSummary cacheSummary = null;
        try {
            String[] args = {mUserId};
            cursor = db.query("appCharSessionTable", new String[]{"_mUserId", "_end_msg_time"}, "_mUserId=?", args,
                    null, null, null);
            // If several rows share a user id, the last one read wins, both in the map and as the
            // result.
            while (cursor != null && cursor.moveToNext()) {
                cacheSummary = new AppSummary(cursor.getString(0), cursor.getString(1));
                sessionCache.put(mUserId, cacheSummary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return cacheSummary;
    }

    public AppSummary createSession(String mUserId) {
        // HH is the 24-hour field, so a session opened at 3:07:09 pm gets the time part 15:07:09.
        AppSummary summary = new AppSummary(mUserId, DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_mUserId", summary.name);
            contentValues.put("_end_msg_time", summary.packageName);
            db.insert("appCharSessionTable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // The map is filled even when the insert threw, so getSession can return a summary that
        // has no row.
        sessionCache.put(mUserId, summary);
        return summary;
    }

    public boolean deleteSession(String mUserId) {
        boolean isSuccess = true;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete("appCharSessionTable", "_mUserId = ? ", new String[]{mUserId});
            // The map entry is removed only after a delete that did not throw.
            sessionCache.remove(mUserId);
        } catch (Exception e) {
            LogUtil.e(CharSessionDao.class.getSimpleName() + e.getMessage());
            isSuccess = false;
        } finally {
            db.close();
        }
        return isSuccess;
    }
}
