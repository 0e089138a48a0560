package com.android.hzdracom.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.pojo.UserInfo;
import com.android.hzdracom.app.pojo.UserStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbCleanerTest {

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void helperCreatesTheSixTablesAndCleanerEmptiesThem() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        assertEquals(6, count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN "
                + "('userTable','messageTable','appInfoTable','appConversationTable','contactsTable','appCharSessionTable')"));

        UserInfo user = new UserInfo();
        user.userId = "20001";
        user.status = UserStatus.values()[0];
        new UserDao(context).saveUser(user);
        HordeMember member = new HordeMember();
        member.userId = "10001";
        new ContactDao(context).insertContact(member);
        assertTrue(new UserDao(context).hasUser());

        DbCleaner.clearAllTables(context);

        assertFalse(new UserDao(context).hasUser());
        db = new DbHelper(context).getReadableDatabase();
        assertEquals(0, count(db, "SELECT count(*) FROM contactsTable"));
    }
}
