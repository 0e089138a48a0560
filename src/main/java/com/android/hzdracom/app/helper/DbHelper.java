/*
 * SQLite open helper for the app.db file at schema version 4, driven by a static list of Table
 * objects. onCreate builds each table in list order with its indexes, triggers and seed data;
 * onUpgrade calls each table's upgradeTable, which in the Table base drops and rebuilds it, so
 * stored rows are lost on a version change.
 */
package com.android.hzdracom.app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.db.table.AppCharSessionTable;
import com.android.hzdracom.app.db.table.AppConversationTable;
import com.android.hzdracom.app.db.table.AppInfoTable;
import com.android.hzdracom.app.db.table.ContactsTable;
import com.android.hzdracom.app.db.table.MessageTable;
import com.android.hzdracom.app.db.table.UserTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理你的逻辑表
 *
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Shared by every DbHelper instance; the order set here is the order of creation and upgrade.
     */
    private static List tables = new ArrayList();

    static {
        tables.add(new UserTable());
        tables.add(new MessageTable());
        tables.add(new AppInfoTable());
        tables.add(new AppConversationTable());
        tables.add(new ContactsTable());
        tables.add(new AppCharSessionTable());
    }

    public DbHelper(Context context) {
        super(context, "app.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 按列表顺序建表
        if (tables != null) {
            for (Object o : tables) {
                Table table = (Table) o;
                LogUtil.i("createTable:" + table.tableName);
                table.createTables(db);
                LogUtil.i("createIndex:" + table.tableName);
                table.createIndexes(db);
                LogUtil.i("createTrigger:" + table.tableName);
                table.createTriggers(db);
                LogUtil.i("initTable:" + table.tableName);
                table.initData(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // 旧表升级
        if (tables != null) {
            for (Object o : tables) {
                Table table = (Table) o;
                LogUtil.i("alertTable:" + table.tableName);
                table.upgradeTable(db);
            }
        }
    }
}
