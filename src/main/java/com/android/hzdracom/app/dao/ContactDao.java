/*
 * Reads and writes contacts in the contacts table and keeps every member it loads, inserts or
 * updates in a static map keyed by user id, so all ContactDao instances hand out the same
 * HordeMember object for a user. Reads check the map first and build a member from a row only when
 * the id is not yet cached. Writes go to the database first and then replace the map entry. The
 * map is guarded by the class lock, while the database methods also hold the instance lock.
 */
package com.android.hzdracom.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.hzdracom.app.db.table.ContactsTable;
import com.android.hzdracom.app.pojo.HordeMember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts in contactsTable, with an in-memory cache keyed by user id that all instances share.
 */
public class ContactDao extends BaseDao {

    /**
     * cacheRow reads these columns by index 0 to 6, so adding or moving a column here means
     * changing those indexes too.
     */
    private static final String[] COLUMNS = {ContactsTable._mUserId, ContactsTable._mUserName, ContactsTable._mRemarks,
            ContactsTable._mPrcUrl, ContactsTable._mCreateTime, ContactsTable._mModify, ContactsTable._mIsReceive};

    /**
     * LinkedHashMap keeps insertion order, so getCachedContacts lists members in the order they
     * were first cached. A later put for an existing id keeps that position but replaces the
     * object.
     */
    private static final Map<String, HordeMember> contactCache = new LinkedHashMap<String, HordeMember>();

    public ContactDao(Context context) {
        super(context);
    }

    public static synchronized void clearCache() {
        // Clears memory only; table rows stay, so the next getContact or getAllContacts builds
        // members again from the database.
        contactCache.clear();
    }

    public static synchronized List getCachedContacts() {
        // Returns a copy, so a caller can iterate it while other threads add members.
        return new ArrayList<HordeMember>(contactCache.values());
    }

    /**
     * Loads every stored contact into the cache; cached members are kept as they are.
     */
    public synchronized List getAllContacts() {
        List<HordeMember> members = new ArrayList<HordeMember>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows come in row-id order. A row whose user id is already cached yields the cached
            // object rather than the stored values, so members changed in memory are returned as
            // they are.
            cursor = db.query(ContactsTable.tableName, COLUMNS, null, null, null, null, ContactsTable._id);
            while (cursor != null && cursor.moveToNext()) {
                members.add(cacheRow(cursor));
            }
        } catch (Exception e) {
            // A failed query is only printed; the list then holds the rows read so far, possibly
            // none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return members;
    }

    /**
     * Never null: an unknown user id gives a new member marked isNew.
     */
    public synchronized HordeMember getContact(String userId) {
        HordeMember member;
        // Uses the class lock because the cache is shared by all instances and its other accessors
        // are static synchronized; the instance lock alone would not exclude them.
        synchronized (ContactDao.class) {
            member = contactCache.get(userId);
        }
        if (member != null) {
            return member;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(ContactsTable.tableName, COLUMNS, ContactsTable._mUserId + "=?", new String[]{userId},
                    null, null, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToNext()) {
                member = cacheRow(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        // The placeholder is cached too, so repeat calls for the same unknown id return this same
        // object until insertContact or update puts another.
        if (member == null) {
            member = new HordeMember();
            member.userId = userId;
            member.isNew = true;
            putCache(member);
        }
        return member;
    }

    public synchronized void insertContact(HordeMember member) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // A failed insert is only printed; the member is cached below either way.
            db.insert(ContactsTable.tableName, null, toValues(member));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        putCache(member);
    }

    public synchronized void update(HordeMember member) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Matches on user id; when no row has it nothing is written, yet the member still
            // replaces the cache entry below.
            db.update(ContactsTable.tableName, toValues(member), ContactsTable._mUserId + "=?",
                    new String[]{member.userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        putCache(member);
    }

    private static ContentValues toValues(HordeMember member) {
        ContentValues values = new ContentValues();
        values.put(ContactsTable._mUserId, member.userId);
        values.put(ContactsTable._mUserName, member.nickName);
        values.put(ContactsTable._mRemarks, member.remark);
        values.put(ContactsTable._mPrcUrl, member.avatarUrl);
        values.put(ContactsTable._mCreateTime, member.createTime);
        values.put(ContactsTable._mModify, member.modifyTime);
        // checked goes into the isReceive column, and cacheRow reads it back into checked.
        values.put(ContactsTable._mIsReceive, member.checked);
        return values;
    }

    private static synchronized HordeMember cacheRow(Cursor cursor) {
        // An existing entry is returned untouched; row values are copied only for ids not yet
        // cached.
        HordeMember member = contactCache.get(cursor.getString(0));
        if (member == null) {
            member = new HordeMember();
            member.userId = cursor.getString(0);
            member.nickName = cursor.getString(1);
            member.remark = cursor.getString(2);
            member.avatarUrl = cursor.getString(3);
            member.createTime = cursor.getString(4);
            member.modifyTime = cursor.getString(5);
            member.checked = cursor.getInt(6);
            contactCache.put(member.userId, member);
        }
        return member;
    }

    private static synchronized void putCache(HordeMember member) {
        contactCache.put(member.userId, member);
    }
}
