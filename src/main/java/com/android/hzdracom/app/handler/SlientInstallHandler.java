/*
 * Installs the APK downloaded for an AppInfo. It finds the file from the sanitized app URL and
 * tries a root install through a su shell when silent install is enabled; when that is off or
 * fails, it hands the file to the system installer. The future completes with true only when the
 * root install succeeded, and with false after the fallback. Exceptions thrown in onHandle reach
 * the future through onException.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 安装任务的APK：秒装开启时通过su执行 pm install -r，否则或秒装失败时打开系统安装界面
 * 提交 true 表示秒装成功
 */
public class SlientInstallHandler extends LocalHandler {

	public SlientInstallHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent e) throws Exception {
		AppInfo appInfo = (AppInfo) e.getData();
		// The file name is derived from the app URL, so it must match the name the download saved
		// under.
		String path = StorageUtil.getFilePath(mContext, TaskUtil.sanitizeFileName(appInfo.appUrl));
		// Short-circuits: with silent install off, install is never called and no su process
		// starts.
		boolean success = TaskUtil.isSilentInstallEnabled(mContext) && install(path);
		if (!success) {
			PackageUtil.installApk(mContext, path);
		}
		e.getFuture().commitComplete(success);
	}

	private boolean install(String path) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			OutputStream stdin = process.getOutputStream();
			// 2>&1 merges errors into stdout so pm's failure lines are read too; exit ends the
			// shell so readLine reaches end of stream.
			stdin.write(("pm install -r \"" + path + "\" 2>&1\nexit\n").getBytes());
			stdin.flush();
			BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			boolean success = false;
			while ((line = stdout.readLine()) != null) {
				LogUtil.i(SlientInstallHandler.class.getCanonicalName() + line);
				success |= line.contains("Success");
			}
			// Success needs both a line containing Success and exit code 0 from the shell.
			return process.waitFor() == 0 && success;
		} catch (Exception ex) {
			LogUtil.e(SlientInstallHandler.class.getCanonicalName() + ex.getMessage());
			return false;
		} finally {
			if (process != null) {
				// Ends the su process on every path, including after an exception.
				process.destroy();
			}
		}
	}

	@Override
	public void onException(ExceptionEvent e) {
		// Passes the failure on with no data, so callers see an exception rather than false.
		e.getFuture().commitException(null, e.getException());
	}

	@Override
	public void onDispose() {
	}
}
