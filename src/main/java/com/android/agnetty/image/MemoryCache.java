/*
 * Process-wide singleton that maps URLs to bitmaps through soft references, so the garbage
 * collector may drop them under memory pressure. All public methods except getInstance synchronize
 * on the instance, and the context passed to getInstance is not kept.
 */
package com.android.agnetty.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

/**
 * 内存缓存
 */
public class MemoryCache {
	
	private static MemoryCache instance;
	private final HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();
	private MemoryCache( final Context context ) {
		
	}
	
	public final static synchronized MemoryCache getInstance( final Context context ) {
		if ( instance == null ) {
			instance = new MemoryCache( context );
		}
		return instance;
	}
	
	/**
	 * 从内存中读取已缓存的图片
	 */
	public synchronized Bitmap get( final String url ) {
		Bitmap bitmap = null;
		final SoftReference<Bitmap> reference = softCache.get( url );
		if ( reference == null ) {
			return null;
		}
		// A reference the collector has cleared is removed here, so each miss on a dead entry also
		// trims that entry.
		bitmap = reference.get();
		if ( bitmap == null ) {
			softCache.remove( url );
		}
		return bitmap;
	}
	

	//回收所有仍在内存中的图片并清空缓存
	public synchronized void clear() {
		final Set<String> keySet = softCache.keySet();
		for (final String s : keySet) {
			final SoftReference<Bitmap> softReference = softCache.get(s);
			if (softReference != null) {
				final Bitmap bitmap = softReference.get();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		softCache.clear();
	}

	public synchronized void put( String url, Bitmap bitmap ) {
		// A second put for the same URL replaces the earlier reference.
		softCache.put( url, new SoftReference<Bitmap>(bitmap) );
	}


}
