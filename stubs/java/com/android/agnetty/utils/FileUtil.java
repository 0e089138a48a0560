// Stand-in for agnetty's FileUtil, written from the app's calls (not from the framework's source).
package com.android.agnetty.utils;

import java.io.File;

public class FileUtil {
	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes a file, or a directory with everything in it. */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
