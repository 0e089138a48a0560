/*
 * Lists the installed packages, drops those flagged as system apps, and computes a CRC of each
 * remaining APK file. The future completes with a list of CrcInfo pairing each CRC with its
 * package name. Exceptions thrown by onHandle are passed to the future through onException.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.PackageUtil;
import com.android.hzdracom.app.util.FileCrc;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QueryAllAppsHandler extends LocalHandler
{

    private Context mContext;

    public QueryAllAppsHandler(Context context)
    {
        super(context);
        mContext = context;
    }

    public void onDispose()
    {
    }

    public void onException(ExceptionEvent event)
    {
        // Failures from onHandle are passed to the future as an exception.
        event.getFuture().commitException(null, event.getException());
    }

    public void onHandle(MessageEvent event)
        throws PackageManager.NameNotFoundException
    {
        String mCrc;
        //返回所有安装的应用信息
        List installedApps = PackageUtil.getInstalledApks(mContext);
        List usrCrcList = new ArrayList<CrcInfo>(); //返回所有用户应用的包名和各自的crc
        Iterator iterator = installedApps.iterator();

        for(; iterator.hasNext(); )
        {
            PackageInfo packageInfo = (PackageInfo)iterator.next();
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM; packages with it set are skipped.
            boolean systemFlag = (1 & packageInfo.applicationInfo.flags) > 0;

            //系统程序不需要检测 ,过滤掉系统程序
            if (!systemFlag)
            {
                //获取用户APK的 Crc ,从文件算起
                ApplicationInfo applicationInfo;
                try
                {
                    // Looked up again to get sourceDir, the path of the package's APK file.
                    applicationInfo = mContext.getPackageManager().getApplicationInfo(
                    packageInfo.packageName, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // A package removed after the listing is skipped.
                    continue;
                }
                File file = new File(applicationInfo.sourceDir);
                // The CRC is computed from the file at that path; the list holds one entry per
                // non-system package in listing order.
                mCrc = FileCrc.getCrc(file.toString());
                CrcInfo crcInfo = new CrcInfo(mCrc, packageInfo.packageName);
                usrCrcList.add(crcInfo);
            }
        }

        //用户的应用获取完毕
        event.getFuture().commitComplete(usrCrcList);
    }

    //这是一个数据类
    public class CrcInfo {
        /**
         * CrcInfo is a non-static inner class, so each instance also holds a reference to its
         * handler.
         */
        public String mCrc;
        public String mPackageName;

        public CrcInfo(String crc, String packageName)
        {
            super();
            mCrc = crc;
            mPackageName = packageName;
        }
    }
}
