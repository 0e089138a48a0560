package com.android.hzdracom.app.util;

import static com.android.hzdracom.app.pojo.AppStatus.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.pojo.AppInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TaskUtil.getAppStatus: the action a task app offers, from its step type, its APK file and the installed package. */
@RunWith(RobolectricTestRunner.class)
public class TaskUtilTest {
    final Context context = RuntimeEnvironment.getApplication();

    AppInfo app(int step) {
        AppInfo info = new AppInfo("9", "9", "t", "http://h/dl/t.apk?v=2", "", 1, "安装,注册,3天", "1,2,3", "", "", "", step,
                "com.example.t", "", "1,2,3", "", "", 0, "");
        return info;
    }

    void apk() throws Exception {
        File file = new File(StorageUtil.getFilePath(context, "t.apk"));
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    void install() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.t";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(context.getPackageManager()).installPackage(p);
    }

    @Test
    public void eachStepTypeOffersDownloadThenInstallThenItsOwnAction() throws Exception {
        AppInfo info = app(0);
        new AppInfoDao(context).save(info);
        assertEquals(APP_STATUS_INSTALL_DOWNLOAD, TaskUtil.getAppStatus(context, info, false));
        info.step = 1;
        assertEquals(APP_STATUS_REGISTER_DOWNLOAD, TaskUtil.getAppStatus(context, info, false));
        apk();
        assertEquals(APP_STATUS_REGISTER_INSTALL, TaskUtil.getAppStatus(context, info, false));
        info.step = 0;
        assertEquals(APP_STATUS_INSTALL_INSTALL, TaskUtil.getAppStatus(context, info, false));
        install();
        assertEquals(APP_STATUS_INSTALL_INSTALL, TaskUtil.getAppStatus(context, info, false));
        info.step = 1;
        assertEquals(APP_STATUS_REGISTER_REGISTER, TaskUtil.getAppStatus(context, info, false));
        info.step = 2;
        assertEquals(APP_STATUS_SIGN_SIGN, TaskUtil.getAppStatus(context, info, false));
        info.step = 3;
        assertEquals(APP_STATUS_FINISH_OPEN, TaskUtil.getAppStatus(context, info, false));
    }

    @Test
    public void aFinishedTaskOffersToGetTheAppBackUnlessOnlyOpening() throws Exception {
        AppInfo info = app(3);
        assertEquals(APP_STATUS_FINISH_OPEN, TaskUtil.getAppStatus(context, info, true));
        assertEquals(APP_STATUS_FINISH_DOWNLOAD, TaskUtil.getAppStatus(context, info, false));
        apk();
        assertEquals(APP_STATUS_FINISH_INSTALL, TaskUtil.getAppStatus(context, info, false));
    }

    @Test
    public void anAppInstalledBeforeTheTaskCountsAsDoneAndABoxAppIsAlwaysToInstall() {
        install();
        AppInfo info = app(0);
        assertEquals(APP_STATUS_FINISH_OPEN, TaskUtil.getAppStatus(context, info, false));
        assertEquals(3, info.presetStep);
        AppInfo box = app(0);
        box.appCh = "wifibox";
        assertEquals(APP_STATUS_INSTALL_INSTALL, TaskUtil.getAppStatus(context, box, false));
    }
}
