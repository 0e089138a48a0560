/*
 * Application entry point: on startup it records itself as the process-wide instance, fills the
 * mutable server settings, and, only in the main process, loads the stored user into the shared
 * cache and starts AppService. It then installs the crash handler.
 */
package com.android.hzdracom.app.application;

import android.content.Intent;
import android.view.WindowManager;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.UserDao;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.service.AppService;
import com.android.hzdracom.app.util.TaskUtil;
import com.baidu.frontia.FrontiaApplication;

public class AppApplication extends FrontiaApplication {

    /**
     * Set in onCreate; getInstance returns null before that has run.
     */
    private static AppApplication instance;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServerConfig.appVersion = TaskUtil.versionName(this);
        ServerConfig.deviceId = TaskUtil.channelName(this);
        com.android.agnetty.config.BuildConfig.DEBUG = false;
        // 判断进程名，保证只有主进程运行的时候才会进入，
        String processName = TaskUtil.currentProcessName(this);
        // Android runs onCreate once in every process of the app, so comparing the process name
        // with the package name limits the user load and service start to the main process.
        if ((processName != null) && processName.equals(getPackageName())) {
            AppCache.currentUser = new UserDao(this).queryUser();
            LogUtil.i("Start AppService");
            startService(new Intent(this, AppService.class));
        }

        // The flag was set to false just above, so the crash handler is installed here in every
        // process.
        if (!com.android.agnetty.config.BuildConfig.DEBUG) {
            CrashHandler.getInstance().init(getApplicationContext());
        }

    }


}
