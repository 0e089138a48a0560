/*
 * Reuses one download future per app URL. getOrCreate asks AgnettyManager for a future tagged with
 * the URL. If none exists, it builds and starts one; otherwise it attaches the caller's callback
 * to the existing one. The listeners set is what AppDownloadFutureListener walks to pass each
 * event on.
 */
package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.future.download.DownloadFuture;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.HashSet;
import java.util.Set;

public class AppDownloadFuture extends DownloadFuture {
	/**
	 * Being a HashSet, adding the same callback twice keeps one entry. A null callback can be
	 * stored and is skipped when callbacks are notified.
	 */
	protected Set listeners = new HashSet();

	public AppDownloadFuture(Context context) {
		super(context);
	}
	
	public void addListener(DownloadCallback listener){
		this.listeners.add(listener);
	}
	
	public void removeListener(DownloadCallback listener){
		this.listeners.remove(listener);
	}
	
	/**
	 * 互斥，只能同时唯1个
	 * 
	 * 该方法不是线程安全的
	 */
	public static AppDownloadFuture getOrCreate(Context context, AppInfo data) {
		AgnettyManager manager = AgnettyManager.getInstance(context);
		AppDownloadFuture future = (AppDownloadFuture) manager.getFutureByTag(data.appUrl);
		if (future == null) {
			String filePath = StorageUtil.getFilePath(context, TaskUtil.sanitizeFileName(data.appUrl));
			return new AppDownloadFutureBuilder(context)
				.setUrl(data.appUrl)
				.setTag(data.appUrl)
				.setRetry(3)
				.setData(data)
				.setPool(2)
				.setMode(1)
				.setPath(filePath)
				.setDownloadCallback((DownloadCallback) data.downloadCallback)
				.buildAndExecute();
		}
		future.addListener((DownloadCallback) data.downloadCallback);
		return future;
	}
}
