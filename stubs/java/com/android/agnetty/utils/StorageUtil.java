// Stand-in for agnetty's StorageUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import android.content.Context;

import java.io.File;

/** Storage directories by type (6: image cache, 8: downloads) under the app's external or internal files dir. */
public class StorageUtil {
	public static String getFileDir(Context context, int type) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		String name = type == 6 ? "image" : type == 8 ? "download" : "type" + type;
		return new File(root, "agnetty/" + name).getAbsolutePath();
	}

	public static String createFileDir(Context context, int type) {
		String dir = getFileDir(context, type);
		new File(dir).mkdirs();
		return dir;
	}

	/** A file in the downloads directory. */
	public static String getFilePath(Context context, String fileName) {
		return new File(getFileDir(context, 8), fileName).getAbsolutePath();
	}

	public static String createFilePath(Context context, String fileName) {
		return new File(createFileDir(context, 8), fileName).getAbsolutePath();
	}
}
