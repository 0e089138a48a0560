/*
 * Handler that receives a LoadTask's messages and calls the listener on the handler's thread. On
 * COMPLETE, it stores the bitmap in the memory cache under the URL and in the file cache under the
 * name from getCacheFileName, then reports success.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	
	final ImageLoader loader;
	private String url;
	private ImageLoadListener listener;
	
	ResultHandler(ImageLoader loader, String url, ImageLoadListener listener) {
		super();
		this.loader = loader;
		this.url = url;
		this.listener = listener;
	}
	
	/**
	 * Message codes shared with LoadTask; obj carries the Throwable for ERROR and the Bitmap for
	 * COMPLETE.
	 */
	public static final int STARTED = 256;
    public static final int ERROR = 257;
    public static final int COMPLETE = 258;
    
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case STARTED:
			if ( listener != null ) {
				listener.onStarted( loader );
			}
			break;

		case ERROR:
			if ( listener != null ) {
				listener.onError( loader, (Throwable) message.obj );
			}
			break;

		case COMPLETE:
			Bitmap bitmap = (Bitmap) message.obj;
			//获取到了图片，写入内存缓存和文件缓存
			loader.memoryCache.put( url, bitmap );
			loader.fileCache.put( BitmapFileUtil.getCacheFileName(url), bitmap );
			if ( listener != null ) {
				listener.onSuccess( loader, bitmap );
			}
			break;

		default:
			super.handleMessage(message);
			break;
		}
	}
}
