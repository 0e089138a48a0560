/*
 * Defines a table that keeps one row per user id together with a last-message time, both stored as
 * text; the constants give the table and column names used in queries.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class AppCharSessionTable extends Table {

	public static final String tableName = "appCharSessionTable";
	public static final String _mUserId = "_mUserId";
	public static final String _end_msg_time = "_end_msg_time";

    /**
     * Hands the table name to the Table base class field.
     */
    public AppCharSessionTable() {
        super.tableName = tableName;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // create table;
        StringBuilder builderTable = new StringBuilder();

        // _mUserId is the primary key, so SQLite rejects a second row with the same id. IF NOT
        // EXISTS makes a repeat call a no-op and leaves an existing table's columns as they are.
        builderTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append("(").append(_mUserId).append(" VARCHAR(20) PRIMARY KEY,")
            	.append(_end_msg_time).append(" VARCHAR(20)")
                .append(");");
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
