/*
 * Tracks which package stays in the foreground across repeated handled messages and, once the same
 * one has stayed there long enough, tells the future whether it is due for registration or
 * sign-in. The packageName and mCount fields carry the streak between calls, so one instance must
 * serve the whole polling sequence.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.util.TaskUtil;

/**
 *
 * 统计前台APP被连续检测到的次数，达到4次时判断是否可以签到或者报名
 */
public class AppTimeHandler extends LocalHandler {

	private Context context;
	private String packageName;
	private int mCount;

	public AppTimeHandler(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {
		e.getFuture().commitException(null, e.getException());
	}

	@Override
	public void onHandle(MessageEvent e) {
		String pkgName = TaskUtil.topPackageName(mContext);
		if (pkgName == null || "com.android.hzdracom.app".equals(pkgName)) {
			return;
		}

		// 是否等于上次
		if (pkgName.equals(packageName)) {
			++mCount;
		} else {
			packageName = pkgName;
			// A new package restarts the streak at 0, so mCount reaches 4 only on the fifth
			// consecutive identical poll and keeps rising afterwards, which makes the check fire
			// once per streak.
			mCount = 0;
		}

		// 计数到4时才检查签到或报名状态
		if (mCount == 4) {

			AppInfo appInfo = AppCache.getAppInfo(context,pkgName);
			if (appInfo != null) {
				AppStatus state = TaskUtil.getAppStatus(mContext, appInfo,
						false);
				if (state == AppStatus.APP_STATUS_REGISTER_REGISTER
						|| state == AppStatus.APP_STATUS_SIGN_SIGN) {

					if (state == AppStatus.APP_STATUS_SIGN_SIGN) {
						String signDate = appInfo.lastTime;
						if (StringUtil.isBlank(signDate)
								|| TaskUtil.currentDate().equals(
										signDate.substring(0, 10))) {//无签到日期或今天已经签到
							return;
						}
					}

					e.getFuture().commitProgress(appInfo, 1);
				}
			}
		} else {//重置通知过期
			e.getFuture().commitProgress(null, 0);
		}
	}
}
