/*
 * Worker job that fetches one image on a pool thread and hands every outcome to a ResultHandler.
 * It first posts STARTED, then reads from the app's assets or opens the URL as a stream. It
 * decodes the stream with the given or default options and optionally passes the result through a
 * processor. Exactly one ERROR or COMPLETE message follows.
 */
package com.android.agnetty.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.agnetty.config.BuildConfig;

import java.io.InputStream;

class LoadTask implements Runnable {
	
	final ImageLoader loader;
	private ResultHandler handler;
	private BitmapProcessor processor;
	private String url;
	private Options options;
	
	public LoadTask(ImageLoader loader, String url, ImageLoadListener callback, BitmapProcessor processor, Options options) {
		this.loader = loader;
		this.url = url;
		// The handler is created here, on the thread that builds the task, so its messages are
		// delivered on that thread's looper rather than on the pool thread.
		this.handler = new ResultHandler(loader, url, callback);
		this.processor = processor;
		this.options = options;
	}
	
	/**
	 * 从assets或网络加载图片，并把结果发送给handler
	 */
	public void run() {
		Bitmap bitmap = null;
		Exception error = null;
		// Background priority keeps image work from competing with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		Message message = Message.obtain(handler, ResultHandler.STARTED);
		handler.sendMessage(message);
		
		try {
			if (TextUtils.isEmpty(url)) {
				throw new Exception("The given URL cannot be null or empty");
			}
			InputStream is = null;
			if (url.startsWith("file:///android_asset/")) {
				// 从本地读取图片
				String fileName = url.replaceFirst("file:///android_asset/", "");
				is = loader.assets.open(fileName);
			} else {
				// 从网络抓取
				is = new java.net.URL(url).openStream();
			}
			try {
				bitmap = BitmapFactory.decodeStream(is, null, (options == null) ? loader.decodeOptions : options);
			} finally {
				try {
					is.close();
				} catch (java.io.IOException ignored) {
				}
			}
			if (processor != null && bitmap != null) {
				Bitmap temp = processor.process(bitmap);
				// A processor that returns null leaves the unprocessed bitmap in place.
				if (temp != null) {
					bitmap = temp;
				}
			}
		} catch (Exception e) {
			error = e;
			if (BuildConfig.DEBUG) {
				Log.e(ImageLoader.TAG, "Error while fetching image", e);
			}
		}

		// decodeStream returns null instead of throwing when data cannot be decoded, and that case
		// is reported with this generic error.
		if (bitmap == null) {
			if (error == null) {
				error = new Exception("Skia image decoding failed");
			}
			handler.sendMessage(Message.obtain(handler, ResultHandler.ERROR, error));
		} else {
			handler.sendMessage(Message.obtain(handler, ResultHandler.COMPLETE, bitmap));
		}
	}
}
