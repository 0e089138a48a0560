/*
 * Abstract description of one table: subclasses supply creation of the table, its indexes,
 * triggers and seed data, and the base upgrade drops the table, then reruns those four steps in
 * that order.
 */
package com.android.hzdracom.app.helper;

import android.database.sqlite.SQLiteDatabase;

/**
 * 对 tb 的描述类,约束表行为
 *
 */
public abstract class Table {

    protected String tableName;

    public abstract void createTables(SQLiteDatabase db);

    public abstract void initData(SQLiteDatabase db);

    public abstract void createIndexes(SQLiteDatabase db);

    public abstract void createTriggers(SQLiteDatabase db);

    public void dropTable(SQLiteDatabase db) {
        // A null tableName skips the drop.
        if (tableName != null) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    public void upgradeTable(SQLiteDatabase db) {
        dropTable(db);
        createTables(db);
        createIndexes(db);
        createTriggers(db);
        initData(db);
    }


}
