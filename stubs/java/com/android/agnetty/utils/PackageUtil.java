// Stand-in for agnetty's PackageUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class PackageUtil {
	public static List<PackageInfo> getInstalledApks(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}

	/** Opens the system installer on the APK file. */
	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isApkInstalled(Context context, String packageName) {
		try {
			return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts the package's launch activity; false when it has none. */
	public static boolean launchApk(Context context, String packageName) {
		Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
