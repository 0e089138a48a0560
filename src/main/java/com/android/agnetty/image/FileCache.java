/*
 * Singleton disk cache that stores bitmaps as files under one directory created through
 * StorageUtil, and looks them up by file name. getInstance builds it on the first call using that
 * call's context; contexts passed on later calls are ignored.
 */
package com.android.agnetty.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.agnetty.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 保存缓存到SD Card
 */
public class FileCache {
	private final static String TAG = "FileCache";
	private File cacheDir;
	private static FileCache instance;

	private FileCache( final Context context ) {
		cacheDir = new File( StorageUtil.createFileDir( context, 6 ) );
	}

	public final static synchronized FileCache getInstance( final Context context ) {
		if ( instance == null ) {
			instance = new FileCache( context );
		}
		return instance;
	}

	/**
	 * 获取指定URL的图片文件
	 */
	public File getFile( String key ) {
		// Returns null rather than a File when nothing is cached under the key; both outcomes are
		// logged.
		File f = new File( cacheDir, key );
		if ( f.exists() ) {
			Log.i( TAG, "the file you wanted exists " + f.getAbsolutePath() );
			return f;
		} else {
			Log.w( TAG, "the file you wanted does not exists: " + f.getAbsolutePath() );
			return null;
		}
	}
	
	public void put( String key, Bitmap bitmap ) {
		File f = new File( cacheDir, key );
		// If a file already exists under the key, it is left as it is and nothing is written.
		if ( !f.exists() ) {
			try {
				f.createNewFile();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
			if ( BitmapFileUtil.saveBitmap(f, bitmap) ) {
				Log.d( TAG, "Save file to sdcard successfully!" );
			} else {
				Log.w( TAG, "Save file to sdcard failed!" );
			}
		}
	}


}
