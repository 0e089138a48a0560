/*
 * Declares the contacts table and creates it if it is absent. Each row holds one stored contact:
 * an auto-increment id, a user id, name, remark, picture URL, create and modify times, and an
 * integer receive flag. The trigger, index and seed-data hooks are empty.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class ContactsTable extends Table {

	public static final String tableName = "contactsTable";
	public static final String _id = "_id";
	public static final String _mUserId = "_mUserId";
	public static final String _mUserName = "_mUserName";
	public static final String _mRemarks = "_mRemarks";
	public static final String _mPrcUrl = "_mPrcUrl";
	public static final String _mCreateTime = "_mCreateTime";
	public static final String _mModify = "_mModify";
	public static final String _mIsReceive = "_mIsReceive";

    /**
     * Hands the table name to the Table base class field.
     */
    public ContactsTable() {
        	super.tableName = tableName;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // create table;
        StringBuilder builderTable = new StringBuilder();

        // _mUserId has no primary key or unique constraint here, so the same user id can appear in
        // several rows. INTEGER(4) for _mIsReceive gives integer affinity and puts no limit on
        // size.
        builderTable.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append("(").append(_id).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
        		.append(_mUserId).append(" VARCHAR(20),")
                .append(_mUserName).append(" VARCHAR(40),")
                .append(_mRemarks).append(" VARCHAR(40),")
                .append(_mPrcUrl).append(" VARCHAR(500),")
                .append(_mCreateTime).append(" VARCHAR(20),")
                .append(_mModify).append(" VARCHAR(20),")
                .append(_mIsReceive).append(" INTEGER(4)")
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
