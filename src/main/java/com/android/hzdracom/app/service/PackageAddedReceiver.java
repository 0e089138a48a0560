/*
 * Handles a package-added broadcast by finding the app among AppCache's known apps and checking
 * its task status before committing.
 */
package com.android.hzdracom.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.util.TaskUtil;

/**
 * 应用安装完成：任务应用正处于安装步骤时提交该步骤（失败时 AppCommitListener 记下 commitState 1，再点安装时重新提交）
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The package name is the scheme-specific part of the intent's data URI; an app unknown to
		// AppCache yields null and is ignored.
		AppInfo appInfo = AppCache.getAppInfo(context, intent.getData().getSchemeSpecificPart());
		// Only the install step is committed here; any other status leaves the app untouched.
		if (appInfo != null && TaskUtil.getAppStatus(context, appInfo, false) == AppStatus.APP_STATUS_INSTALL_INSTALL) {
			TaskUtil.commitTask(context, appInfo);
		}
	}
}
