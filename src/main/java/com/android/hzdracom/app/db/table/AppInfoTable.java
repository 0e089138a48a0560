/*
 * Declares the table that holds app records. Its columns cover identifiers, name, download URL,
 * icon, size, step fields, scores, descriptions, images, package name, summary, type, last time, a
 * crc value, an error integer and a network type. createTables issues one CREATE TABLE IF NOT
 * EXISTS statement built from the column constants, and the other Table hooks add nothing.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class AppInfoTable extends Table {

	public static final String tableName = "appInfoTable";
	public static final String _id = "_id";
	public static final String _detailId = "_detailId";
	public static final String _appId = "_appId";
	public static final String _appName = "_appName";
	public static final String _appUrl = "_appUrl";
	public static final String _icon = "_icon";
	public static final String _appSize = "_appSize";
	public static final String _steps = "_steps";
	public static final String _scores = "_scores";
	public static final String _taskDesc = "_taskDesc";
	public static final String _appDesc = "_appDesc";
	public static final String _images = "_images";
	public static final String _step = "_step";

	public static final String _packageName = "_packageName";
	public static final String _summary = "_summary";
	public static final String _type = "_type";
	public static final String _lastTime = "_lastTime";
	public static final String _crc = "_crc";
	public static final String _err = "_err";
    // 网络类型
	public static final String _netType = "_netType";

    /**
     * Hands the table name to the Table base class field.
     */
    public AppInfoTable() {
        super.tableName = tableName;
    }

	@Override
	public void createTables(SQLiteDatabase db) {
		// create table;
		StringBuilder builderTable = new StringBuilder();
		
	    // SQLite gives types such as INTEGER(50) and INTEGER(40) integer affinity and ignores the
	    // number in brackets; TEXT and VARCHAR columns both get text affinity. Because of IF NOT
	    // EXISTS, a column added here does not reach a database whose table already exists, since
	    // the whole statement is skipped there.
	    builderTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
	            .append("(").append(_id).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
	            .append(_detailId).append(" VARCHAR(20),")
	            .append(_appId).append(" VARCHAR(20),")
	            .append(_appName).append(" VARCHAR(100),")
	            .append(_appUrl).append(" VARCHAR(200),")
	            .append(_icon).append(" VARCHAR(200),")
	            .append(_appSize).append(" INTEGER(50),")
	            .append(_steps).append(" VARCHAR(40),")
                .append(_scores).append(" VARCHAR(40),")
                .append(_taskDesc).append(" TEXT,")
                .append(_appDesc).append(" TEXT,")
                .append(_images).append(" VARCHAR(200),")
                .append(_step).append(" INTEGER(40),")
                .append(_packageName).append(" VARCHAR(50),")
                .append(_summary).append(" TEXT,")
                .append(_type).append(" VARCHAR(200),")
                .append(_lastTime).append(" VARCHAR(40),")
                .append(_crc).append(" VARCHAR(100),")
                .append(_err).append(" INTEGER(20),")
                .append(_netType).append(" VARCHAR(20)")
	            .append(");");
	    // Logged first, so the exact statement is visible if execSQL throws.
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
