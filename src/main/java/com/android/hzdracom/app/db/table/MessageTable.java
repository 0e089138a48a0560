/*
 * Declares the message table and creates it on demand. Each row has an auto-increment id, an
 * integer type and status, a text insert time, title and description, and eight TEXT slots, _data0
 * to _data7. The trigger, index and seed-data hooks do nothing.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class MessageTable extends Table {

    public static final String tableName = "messageTable";
    public static final String _id = "_id";
    public static final String _type = "_type";
    public static final String _insertTime = "_insertTime";
    public static final String _title = "_title";
    public static final String _desc = "_desc";
    public static final String _status = "_status";
    public static final String _data0 = "_data0";
    public static final String _data1 = "_data1";
    public static final String _data2 = "_data2";
    public static final String _data3 = "_data3";
    public static final String _data4 = "_data4";
    public static final String _data5 = "_data5";
    public static final String _data6 = "_data6";
    public static final String _data7 = "_data7";

    /**
     * Hands the table name to the Table base class field.
     */
    public MessageTable() {
        super.tableName = tableName;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // create table;
        StringBuilder builderTable = new StringBuilder();

        // _insertTime is a text column, so ordering by it sorts by characters rather than by
        // number. The data slots are TEXT columns whose meaning is not fixed by this schema. The
        // VARCHAR lengths are not enforced by SQLite.
        builderTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append("(").append(_id).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(_type).append(" INTEGER(4),")
                .append(_insertTime).append(" VARCHAR(20),")
                .append(_title).append(" VARCHAR(40),")
                .append(_desc).append(" VARCHAR(500),")
                .append(_status).append(" INTEGER(4),")
                .append(_data0).append(" TEXT,")
                .append(_data1).append(" TEXT,")
                .append(_data2).append(" TEXT,")
                .append(_data3).append(" TEXT,")
                .append(_data4).append(" TEXT,")
                .append(_data5).append(" TEXT,")
                .append(_data6).append(" TEXT,")
                .append(_data7).append(" TEXT")
                .append(");");
        // Logged before execution, so a failing statement shows up in the log.
        LogUtil.i(builderTable.toString());
        db.execSQL(builderTable.toString());
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }

    @Override
    public void createIndexes(SQLiteDatabase db) {

    }

    @Override
    public void initData(SQLiteDatabase db) {

    }

}
