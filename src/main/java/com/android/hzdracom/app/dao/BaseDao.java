/*
 * Base for the DAOs: each instance creates its own DbHelper, and clearTable deletes every row of
 * the named table, logs any error and closes the handle in finally.
 */
package com.android.hzdracom.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.DbHelper;

public class BaseDao {

    public DbHelper dbHelper;

    public BaseDao(Context context) {
        dbHelper = new DbHelper(context);
    }

    public void clearTable(String tabename) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.delete(tabename, null, null);//删除表中所有的数据
        } catch (Exception e) {
            LogUtil.e(BaseDao.class.getSimpleName() + e.getMessage());
        } finally {
            db.close();
        }
    }
}
