/*
 * Stores and loads the app's user record in the user table through a database helper inherited
 * from the base DAO. queryUser maps the first returned row into a UserInfo. saveUser writes every
 * UserInfo field, as an update or an insert, and relies on hasUser to choose by checking whether
 * the table holds any row. Each method opens its own database handle and closes it before
 * returning, so calls never share an open connection.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.hzdracom.app.db.table.UserTable;
import com.android.hzdracom.app.pojo.UserInfo;
import com.android.hzdracom.app.pojo.UserStatus;

public class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Returns null when the table is empty, when the cursor is null, or when the query or a column
	 * read throws, because the exception is only printed.
	 */
	public UserInfo queryUser() {

		UserInfo user = null;
		SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The projection order matters because the reads below take columns by an incrementing
			// position. Adding, removing or reordering a name here must be mirrored there and in
			// the UserInfo constructor arguments. Null selection, grouping and ordering return
			// every row in whatever order SQLite yields.
			cursor = sqlDb
					.query(UserTable.tableName, new String[] {
							UserTable._userId, UserTable._deviceId,
							UserTable._mac, UserTable._osId,
							UserTable._imsi,
							UserTable._osType, UserTable._device,
							UserTable._deviceType,
							UserTable._sdkChananel,
							UserTable._appChannel, UserTable._version,
							UserTable._appId, UserTable._parentId,
							UserTable._nickName, UserTable._phone,
							UserTable._mail, UserTable._qq,
							UserTable._telpay, UserTable._alipay,
							UserTable._bestpay, UserTable._province,
							UserTable._city, UserTable._longitude,
							UserTable._latitude, UserTable._addr,
							UserTable._baiduChannelId, UserTable._baiduUserId,
							UserTable._status, UserTable._insertTime,
							UserTable._lastTime, UserTable._realName,
							UserTable._modifyTime, UserTable._headUrl }, null,
							null, null, null, null);

			// Only the first row is mapped; any further rows are ignored.
			if (cursor != null && cursor.moveToNext()) {

				int index = 0;
				String _userId = cursor.getString(index++);
				String _deviceId = cursor.getString(index++);
				String _mac = cursor.getString(index++);
				String _osId = cursor.getString(index++);
				String _imsi = cursor.getString(index++);
				String _osType = cursor.getString(index++);
				String _device = cursor.getString(index++);
				String _deviceType = cursor.getString(index++);
				String _sdkChananel = cursor.getString(index++);
				String _appChannel = cursor.getString(index++);
				String _version = cursor.getString(index++);
				String _appId = cursor.getString(index++);
				String _parentId = cursor.getString(index++);
				String _nickName = cursor.getString(index++);
				String _phone = cursor.getString(index++);
				String _mail = cursor.getString(index++);
				String _qq = cursor.getString(index++);
				String _telpay = cursor.getString(index++);
				String _alipay = cursor.getString(index++);
				String _bestpay = cursor.getString(index++);
				String _province = cursor.getString(index++);
				String _city = cursor.getString(index++);
				// The longitude and latitude columns are declared VARCHAR, so values are stored as
				// text and getDouble converts them back; text that does not read as a number comes
				// back as 0.
				double _longitude = cursor.getDouble(index++);
				double _latitude = cursor.getDouble(index++);
				String _addr = cursor.getString(index++);
				String _baiduChannelId = cursor.getString(index++);
				String _baiduUserId = cursor.getString(index++);
				// The stored integer is turned back into a UserStatus by fromCode. saveUser stores
				// getCode, so the two must stay inverse.
				int _status = cursor.getInt(index++);
				String _insertTime = cursor.getString(index++);
				String _lastTime = cursor.getString(index++);
				String _realName = cursor.getString(index++);
				String _modifyTime = cursor.getString(index++);
				String _headUrl= cursor.getString(index++);

				user = new UserInfo(_userId, _deviceId, _mac, _osId, _imsi,
						_osType, _device, _deviceType, _sdkChananel,
						_appChannel, _version, _appId, _parentId, _nickName,
						_phone, _mail, _qq, _telpay, _alipay, _bestpay,
						_province, _city, _longitude, _latitude, _addr,
						_baiduChannelId, _baiduUserId,
						UserStatus.fromCode(_status), _insertTime, _lastTime,
						_realName, _modifyTime,_headUrl);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in finally so it is released even when a read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		// This runs after the try block, so the database is closed on the exception path too.
		sqlDb.close();

		return user;
	}

	/**
	 * A null user is ignored. user.status must not be null, because getCode is called on it.
	 */
	public void saveUser(UserInfo user) {
		if (user == null) {
			return;
		}
		// Existence is checked before the writable handle is opened; hasUser opens and closes its
		// own readable handle first.
		boolean isExist = hasUser();
		// 打开数据库
		SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
		// 更新数据库

		ContentValues values = new ContentValues();
		values.put(UserTable._userId, user.userId);
		values.put(UserTable._deviceId, user.deviceId);
		values.put(UserTable._mac, user.mac);
		values.put(UserTable._osId, user.osId);
		values.put(UserTable._imsi, user.imsi);
		values.put(UserTable._osType, user.osType);
		values.put(UserTable._device, user.device);
		values.put(UserTable._deviceType, user.deviceType);
		values.put(UserTable._sdkChananel, user.sdkChannel);
		values.put(UserTable._appChannel, user.appChannel);
		values.put(UserTable._version, user.version);
		values.put(UserTable._appId, user.appId);
		values.put(UserTable._parentId, user.parentId);
		values.put(UserTable._nickName, user.nickName);
		values.put(UserTable._phone, user.phone);
		values.put(UserTable._mail, user.mail);
		values.put(UserTable._qq, user.qq);
		values.put(UserTable._telpay, user.telpay);
		values.put(UserTable._alipay, user.alipay);
		values.put(UserTable._bestpay, user.bestpay);
		values.put(UserTable._province, user.province);
		values.put(UserTable._city, user.city);
		values.put(UserTable._longitude, user.longitude);
		values.put(UserTable._latitude, user.latitude);
		values.put(UserTable._addr, user.addr);
		values.put(UserTable._baiduChannelId, user.baiduChannelId);
		values.put(UserTable._baiduUserId, user.baiduUserId);
		values.put(UserTable._status, user.status.getCode());
		values.put(UserTable._insertTime, user.insertTime);
		values.put(UserTable._lastTime, user.lastTime);
		values.put(UserTable._realName, user.realName);
		values.put(UserTable._modifyTime, user.modifyTime);
		values.put(UserTable._headUrl, user.headUrl);

		// The update matches on _userId, so if the existing row holds a different user id, no row
		// is changed. The insert path adds a row whose _id SQLite assigns.
		if (isExist) {
			sqlDb.update(UserTable.tableName, values,
					UserTable._userId + "=?", new String[] { user.userId });
		} else {
			// values holds every column at this point, so a null nullColumnHack is enough for the
			// insert.
			sqlDb.insert(UserTable.tableName, null, values);
		}

		sqlDb.close();
	}

	/**
	 * Reports whether the user table has at least one row, whatever its user id. An exception is
	 * printed and yields false.
	 */
	public boolean hasUser() {
		SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		boolean isExist = false;
		try {
			cursor = sqlDb.query(UserTable.tableName, null, null, null, null,
					null, null);
			if (cursor != null) {
				isExist = cursor.getCount() > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		sqlDb.close();

		return isExist;
	}

}
