/*
 * Declares the name and columns of the conversation table and creates it when it is absent. Each
 * row has an auto-incremented integer id and text fields for account, type, creation time, status
 * and content. It also has six generic text slots, _data0 to _data5, and six generic integer
 * slots, _data10 to _data15; there are no _data6 to _data9 columns. The trigger, index and
 * initial-data hooks do nothing, so creation is the single CREATE TABLE statement.
 */
package com.android.hzdracom.app.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.helper.Table;

public class AppConversationTable extends Table {

	public static final String tableName = "appConversationTable";
	public static final String _id = "_id";
	public static final String _account = "_account";
	public static final String _type = "_type";
	public static final String _create_time = "_create_time";
    public static final String _status = "_status";
    public static final String _content = "_content";
    public static final String _data0 = "_data0";
    public static final String _data1 = "_data1";
    public static final String _data2 = "_data2";
    public static final String _data3 = "_data3";
    public static final String _data4 = "_data4";
    public static final String _data5 = "_data5";
    public static final String _data10 = "_data10";
    public static final String _data11 = "_data11";
    public static final String _data12 = "_data12";
    public static final String _data13 = "_data13";
    public static final String _data14 = "_data14";
    public static final String _data15 = "_data15";

    public AppConversationTable() {
        super.tableName = tableName;
    }

	@Override
	public void createTables(SQLiteDatabase db) {
		// create table;
		StringBuilder builderTable = new StringBuilder();

		// SQLite gives VARCHAR(n) text affinity and does not enforce the length, so content longer
		// than 1000 characters is still stored. Each column clause ends in a comma except the
		// last, which is followed by the closing bracket; a column added after _data15 needs a
		// comma on the _data15 clause.
		builderTable
				.append("CREATE TABLE IF NOT EXISTS ")
				.append(tableName)
				.append("(")
				.append(_id)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(_account)
				.append(" VARCHAR(20),")
				.append(_type)
				.append(" VARCHAR(20),")
				.append(_create_time)
				.append(" VARCHAR(20),")
				.append(_status)
				.append(" VARCHAR(20),")
				.append(_content)
				.append(" VARCHAR(1000),")
				.append(_data0)
				.append(" VARCHAR(100),")
				.append(_data1)
				.append(" VARCHAR(100),")
				.append(_data2)
				.append(" VARCHAR(100),")
				.append(_data3)
				.append(" VARCHAR(100),")
				.append(_data4)
				.append(" VARCHAR(100),")
				.append(_data5)
				
				.append(" VARCHAR(100),")
				
				.append(_data10)
				.append(" INTEGER,")
				.append(_data11)
				.append(" INTEGER,")
				.append(_data12)
				.append(" INTEGER,")
				.append(_data13)
				.append(" INTEGER,")
				.append(_data14)
				.append(" INTEGER,")
				.append(_data15)
				.append(" INTEGER")
				.append(");");
		// The statement is logged before it runs, so a failing schema can be read from the log.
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
