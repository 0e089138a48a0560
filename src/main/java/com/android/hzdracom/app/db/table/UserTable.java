/*
 * Defines the schema behind UserDao. UserDao uses these column constants both to pick columns on
 * read and to key ContentValues on write, so each constant's spelling must stay in step with those
 * calls. createTables creates the table with an auto-increment _id plus one column for each field
 * UserDao reads and writes. The trigger, index and seed hooks add nothing.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class UserTable extends Table {

	public static final String tableName = "userTable";
	/**
	 * _id is a row key that SQLite generates; UserDao never reads or writes it and matches rows by
	 * _userId.
	 */
	public static final String _id = "_id";
	public static final String _userId = "_userId";
	public static final String _deviceId = "_deviceId";
	public static final String _mac = "_mac";
	public static final String _osId = "_osId";
	public static final String _imsi = "_imsi";
	public static final String _osType = "_osType";
	public static final String _device = "_device";
	public static final String _deviceType = "_deviceType";
	public static final String _sdkChananel = "_sdkChananel";
	public static final String _appChannel = "_appChannel";
	public static final String _version = "_version";
	public static final String _appId = "_appId";
	public static final String _parentId = "_parentId";
	public static final String _nickName = "_nickName";
	public static final String _phone = "_phone";
	public static final String _mail = "_mail";
	public static final String _qq = "_qq";
	public static final String _telpay = "_telpay";
	public static final String _alipay = "_alipay";
	public static final String _bestpay = "_bestpay";
	public static final String _province = "_province";
	public static final String _city = "_city";
	/**
	 * Longitude and latitude are declared VARCHAR(20), but UserDao writes doubles. With text
	 * affinity, SQLite stores the number as text, and getDouble converts it back on read.
	 */
	public static final String _longitude = "_longitude";
	public static final String _latitude = "_latitude";
	public static final String _addr = "_addr";
	public static final String _baiduChannelId = "_baiduChannelId";
	public static final String _baiduUserId = "_baiduUserId";
	/**
	 * Holds the integer code of a UserStatus, written with getCode and read back with fromCode.
	 */
	public static final String _status = "_status";
	public static final String _insertTime = "_insertTime";
	public static final String _lastTime = "_lastTime";
	public static final String _realName= "_realName";
	public static final String _modifyTime = "_modifyTime";
	public static final String _headUrl = "_headUrl";

    /**
     * Hands the table name to the Table base class field.
     */
    public UserTable() {
        super.tableName = tableName;
    }

	@Override
	public void createTables(SQLiteDatabase db) {
		// create table;
		StringBuilder builderTable = new StringBuilder();

		// SQLite does not enforce VARCHAR lengths such as VARCHAR(10) for _userId, so longer
		// values are stored as given. _userId has no unique constraint; only UserDao's saveUser
		// limits inserts, because it inserts only when the table holds no row.
		builderTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append("(").append(_id)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(_userId).append(" VARCHAR(10),")
                .append(_deviceId).append(" VARCHAR(20),")
                .append(_mac).append(" VARCHAR(20),")
                .append(_osId).append(" VARCHAR(100),")
                .append(_imsi).append(" VARCHAR(20),")
                .append(_osType).append(" VARCHAR(10),")
                .append(_device).append(" VARCHAR(50),")
                .append(_deviceType).append(" VARCHAR(10),")
                .append(_sdkChananel).append(" VARCHAR(20),")
                .append(_appChannel).append(" VARCHAR(50),")
                .append(_version).append(" VARCHAR(10),")
                .append(_appId).append(" VARCHAR(10),")
                .append(_parentId).append(" VARCHAR(10),")
                .append(_nickName).append(" VARCHAR(20),")
                .append(_phone).append(" VARCHAR(20),")
                .append(_mail).append(" VARCHAR(50),")
                .append(_qq).append(" VARCHAR(10),")
                .append(_telpay).append(" VARCHAR(20),")
                .append(_alipay).append(" VARCHAR(20),")
                .append(_bestpay).append(" VARCHAR(20),")
                .append(_province).append(" VARCHAR(10),")
                .append(_city).append(" VARCHAR(10),")
                .append(_longitude).append(" VARCHAR(20),")
                .append(_latitude).append(" VARCHAR(20),")
                .append(_addr).append(" VARCHAR(50),")
                .append(_baiduChannelId).append(" VARCHAR(20),")
                .append(_baiduUserId).append(" VARCHAR(20),")
                .append(_status).append(" INTEGER(4),")
                .append(_insertTime).append(" VARCHAR(20),")
                .append(_lastTime).append(" VARCHAR(20),")
                .append(_realName).append(" VARCHAR(20),")
                .append(_modifyTime).append(" VARCHAR(20),")
                .append(_headUrl).append(" VARCHAR(200)").append(");");
        // The statement is logged and then executed; because of IF NOT EXISTS, a repeat call
        // leaves an existing table as it is.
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
