/*
 * Helpers for the disk image cache: turning a URL into a cache file name, and writing a bitmap to
 * a file in a format chosen from that name.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件处理工具类
 */
public class BitmapFileUtil {
	
	public static String getCacheFileName( String urlStr ) {
		return urlStr.substring(urlStr.lastIndexOf(File.separator) + 1) + ".Cache";
	}
	
	/**
	 * Returns false for a null file or bitmap and when writing fails; I/O errors are printed, not
	 * thrown.
	 */
	public static boolean saveBitmap( File sdFile, Bitmap bitmap ) {
		boolean result = false;
		if ( null == sdFile || null == bitmap ) {
			return result;
		}
		try {
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(sdFile));
			CompressFormat format = CompressFormat.PNG;
			String path = sdFile.getPath();
			// Names ending in .jpg.Cache or .jpeg.Cache are written as JPEG; all others are
			// written as PNG.
			if (path.endsWith(".png.Cache")) {
				format = CompressFormat.PNG;
			} else if (path.endsWith(".jpg.Cache") || path.endsWith(".jpeg.Cache")) {
				format = CompressFormat.JPEG;
			} else {
				format = CompressFormat.PNG;
			}
			result = bitmap.compress(format, 100 /* ignored for PNG */, os);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
