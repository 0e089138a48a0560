/*
 * Stores chat messages per peer account and reads them back a page at a time. saveMessage writes
 * the new row id into the item, and updateStatus later finds the row by that id. Unread counting
 * runs one grouped COUNT query, shared by the per-account count, the map of all accounts and the
 * has-unread check. Each method opens and closes its own database handle and prints SQL errors
 * instead of throwing them, so a failure shows up as an empty list, an empty map, zero or no
 * change.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.agnetty.ui.conversation.ConversationItem;
import com.android.hzdracom.app.chat.message.MessageStatus;
import com.android.hzdracom.app.chat.message.MessageType;
import com.android.hzdracom.app.db.table.AppConversationTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat messages in appConversationTable, one row per message, keyed by the peer's account.
 */
public class ConversationDao extends BaseDao {

    /**
     * Status is bound as a string selection argument, so the code is converted once here.
     */
    private static final String UNREAD = String.valueOf(MessageStatus.unreaded.getCode());

    public ConversationDao(Context context) {
        super(context);
    }

    public void saveMessage(ConversationItem message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(AppConversationTable._account, message.account);
            values.put(AppConversationTable._type, message.getType().getTypeCode());
            values.put(AppConversationTable._create_time,
                    message.createTime != null ? message.createTime.getTime() : System.currentTimeMillis());
            values.put(AppConversationTable._status, message.status.getCode());
            values.put(AppConversationTable._content, message.content);
            // SQLiteDatabase.insert returns -1 when the row cannot be written, so a failed save
            // leaves id at -1.
            message.id = (int) db.insert(AppConversationTable.tableName, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public void updateStatus(ConversationItem message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(AppConversationTable._status, message.status.getCode());
            // Only the status column changes; the row is found by the id that saveMessage stored.
            db.update(AppConversationTable.tableName, values, AppConversationTable._id + "=?",
                    new String[]{String.valueOf(message.id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * One page of the account's messages, oldest first: the pageSize newest with an id below minId
     * (all ids when minId is null).
     */
    public List queryConversations(String account, String minId, String pageSize) {
        List<ConversationItem> items = new ArrayList<ConversationItem>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String where = AppConversationTable._account + "=?";
            String[] args = {account};
            // minId is the smallest id already shown, so filtering below it pages backwards
            // through history.
            if (minId != null) {
                where += " AND " + AppConversationTable._id + "<?";
                args = new String[]{account, minId};
            }
            cursor = db.query(AppConversationTable.tableName, null, where, args, null, null,
                    AppConversationTable._id + " desc", pageSize);
            while (cursor != null && cursor.moveToNext()) {
                ConversationItem item = MessageType.fromCursor(cursor);
                // Rows that fromCursor cannot map are skipped, so a page can hold fewer than
                // pageSize items.
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        // Reversed so callers get oldest first.
        Collections.reverse(items);
        return items;
    }

    public void markConversationRead(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(AppConversationTable._status, MessageStatus.readed.getCode());
            // Only this account's rows that are still unread change; rows in any other status keep
            // it.
            db.update(AppConversationTable.tableName, values,
                    AppConversationTable._account + "=? AND " + AppConversationTable._status + "=?",
                    new String[]{account, UNREAD});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public int countUnreadMessages(String account) {
        // The filter ends in AND so countUnread can append the status test, and the args order
        // (account, then status) matches the placeholders. The result map holds at most this
        // account, so a missing entry means no unread rows and gives 0.
        Integer count = countUnread(AppConversationTable._account + "=? AND ", new String[]{account, UNREAD}).get(account);
        return count != null ? count : 0;
    }

    /**
     * Unread message count per account; accounts without unread messages are absent.
     */
    public Map<String, Integer> countUnreadByAccount() {
        // An empty filter leaves only the status test, so each account with unread messages gets
        // one entry.
        return countUnread("", new String[]{UNREAD});
    }

    public boolean hasUnreadConversations() {
        // Runs the full grouped query; true when any account has at least one unread message.
        return !countUnreadByAccount().isEmpty();
    }

    public void deleteConversations(String account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Removes every row for the account, read or unread.
            db.delete(AppConversationTable.tableName, AppConversationTable._account + "=?", new String[]{account});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    private Map<String, Integer> countUnread(String accountFilter, String[] args) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // accountFilter is pasted into the SQL text and must be either empty or a clause
            // ending in AND and a space. Values go only through args, in placeholder order.
            cursor = db.rawQuery("SELECT " + AppConversationTable._account + ", COUNT(*) FROM " + AppConversationTable.tableName
                    + " WHERE " + accountFilter + AppConversationTable._status + "=? GROUP BY " + AppConversationTable._account, args);
            while (cursor != null && cursor.moveToNext()) {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return counts;
    }
}
