/*
 * Keeps system messages in messageTable with a read status. saveMessage inserts each message as
 * unread, countUnreadMessages counts those rows, and markAllMessagesRead turns every unread row to
 * read in one update. getAllMessages maps rows back into MessageInfo, filling content from the
 * desc column and url from _data0. Each call opens and closes its own database handle and prints
 * SQL errors instead of throwing them, so a failure shows up as zero, an empty list or no change.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.hzdracom.app.db.table.MessageTable;
import com.android.hzdracom.app.pojo.MessageInfo;
import com.android.hzdracom.app.pojo.MessageStatus;
import com.android.hzdracom.app.pojo.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages in messageTable; _data0 holds a message's link.
 */
public class MessageDao extends BaseDao {

    /**
     * Status codes are bound as strings in selections, so the unread value is converted once here.
     */
    private static final String UNREAD = String.valueOf(MessageStatus.MESSAGE_STATUS_UNREAD.getValue());

    public MessageDao(Context context) {
        super(context);
    }

    public int countUnreadMessages() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + MessageTable.tableName + " WHERE " + MessageTable._status + "=?",
                    new String[]{UNREAD});
            // COUNT(*) yields a single row; count stays 0 if no cursor or row comes back.
            if (cursor != null && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return count;
    }

    /**
     * Newest first.
     */
    public List getAllMessages() {
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // This column order fixes the indexes 0 to 4 read below; status is not read.
            cursor = db.query(MessageTable.tableName, new String[]{MessageTable._type, MessageTable._title,
                    MessageTable._desc, MessageTable._insertTime, MessageTable._data0}, null, null, null, null,
                    MessageTable._id + " desc");
            while (cursor != null && cursor.moveToNext()) {
                MessageInfo message = new MessageInfo();
                // type is stored as its int value and turned back into a MessageType through
                // fromValue.
                message.type = MessageType.fromValue(cursor.getInt(0));
                message.title = cursor.getString(1);
                message.content = cursor.getString(2);
                message.time = cursor.getString(3);
                message.url = cursor.getString(4);
                messages.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return messages;
    }

    public void saveMessage(MessageInfo message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(MessageTable._type, message.type.getValue());
            values.put(MessageTable._title, message.title);
            values.put(MessageTable._desc, message.content);
            values.put(MessageTable._insertTime, message.time);
            values.put(MessageTable._data0, message.url);
            // Status is not taken from the message; every saved row starts unread.
            values.put(MessageTable._status, MessageStatus.MESSAGE_STATUS_UNREAD.getValue());
            db.insert(MessageTable.tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void markAllMessagesRead() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(MessageTable._status, MessageStatus.MESSAGE_STATUS_READ.getValue());
            // Only rows that are still unread are touched.
            db.update(MessageTable.tableName, values, MessageTable._status + "=?", new String[]{UNREAD});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
