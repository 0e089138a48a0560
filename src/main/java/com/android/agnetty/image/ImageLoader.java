/*
 * Shared entry point for loading images off the calling thread. The first instance sets up
 * process-wide statics: memory and file caches, a pool of five worker threads and default decode
 * options. Each load submits a LoadTask to that pool and returns its Future.
 */
package com.android.agnetty.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载线程池
 * 
 */
public class ImageLoader {
	/**
	 * 文件缓存
	 */
	static FileCache fileCache;
	
	/**
	 * 内存缓存
	 */
	static MemoryCache memoryCache;
	
	static final String TAG = ImageLoader.class.getSimpleName();
    static AssetManager assets;
    static BitmapFactory.Options decodeOptions;
	private static ExecutorService executor;
    private static final ThreadFactory threadFactory = new DefaultThreadFactory();
	
	public ImageLoader( Context context ) {
		if (memoryCache == null) {
			memoryCache = MemoryCache.getInstance(context);
		}
		if ( fileCache == null ) {
			fileCache = FileCache.getInstance(context);
		}
		if (executor == null) {
			executor = Executors.newFixedThreadPool( 5, threadFactory );
		}
		if (decodeOptions == null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = true;
			decodeOptions.inScaled = true;
			// Default decoding treats sources as 160 dpi and scales them to the screen's density.
			// For example, a 100-pixel-wide image becomes 150 pixels wide on a 240 dpi screen.
			decodeOptions.inDensity = 160;
			decodeOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		}
		// Unlike the other statics, assets is replaced on every construction, so the newest
		// context's asset manager is used.
		assets = context.getAssets();
	}
	
	/**
	 * 图片加载入口
	 */
	public Future load( String url, ImageLoadListener callback, BitmapProcessor processor, BitmapFactory.Options options ) {
		return executor.submit( new LoadTask( this, url, callback, processor, options ) );
	}
	
}
