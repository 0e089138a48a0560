/*
 * Logout cleanup: posts a LogoutEvent on the default EventBus, drops the cached user and the
 * cache, then empties the six local tables one by one. One try covers every step, so a throw skips
 * the remaining steps and is only printed.
 */
package com.android.hzdracom.app.helper;

import android.content.Context;

import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.dao.CharSessionDao;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.event.LogoutEvent;

import de.greenrobot.event.EventBus;

/**
 * 登出时销毁本地存储的信息.
 */
public class DbCleaner {

    public static void clearAllTables(Context context) {
        try {
            // Posted first, so subscribers receive it before the user and the tables are cleared.
            EventBus.getDefault().post(new LogoutEvent(0));
            AppCache.currentUser = null;
            //清空缓存
            AppCache.clearCache();
            // 清理各个表
            new AppInfoDao(context).clearTable("appInfoTable");
            new CharSessionDao(context).clearTable("appCharSessionTable");
            new ConversationDao(context).clearTable("appConversationTable");
            new ContactDao(context).clearTable("contactsTable");
            new MessageDao(context).clearTable("messageTable");
            new UserDao(context).clearTable("userTable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
