/*
 * Receives progress, exception and completion events for one AppDownloadFuture and updates the
 * AppInfo held as the future's data. Each event is then forwarded to every non-null
 * DownloadCallback in the future's listeners set. On completion the AppInfo is saved through
 * AppInfoDao. On failure a toast is shown whose message depends on the exception code. The builder
 * supplies the Context for both.
 */
package com.android.hzdracom.app.c;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.Iterator;

class AppDownloadFutureListener extends AgnettyFutureListener {
	final AppDownloadFuture future;
	final AppDownloadFutureBuilder builder;
	
	AppDownloadFutureListener(AppDownloadFutureBuilder builder, AppDownloadFuture future){
		super();
		this.builder = builder;
		this.future = future;
	}
	
	@Override
	public void onProgress(AgnettyResult result) {
		super.onProgress(result);
		AppInfo data = (AppInfo) future.getData();
		// Progress is written to the shared AppInfo before callbacks run, so a callback that reads
		// the AppInfo sees the new value.
		data.progress = result.getProgress();
		
		for(Iterator it = future.listeners.iterator(); it.hasNext();){
			DownloadCallback callback = (DownloadCallback) it.next();
			if(callback != null){
				callback.onProgress(result);
			}
		}
	}
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);

		AppInfo data = (AppInfo) future.getData();
		// -1 is the same value onComplete stores, marking the AppInfo as no longer in progress.
		data.progress = -1;
		
		for(Iterator it = future.listeners.iterator(); it.hasNext();){
			DownloadCallback callback = (DownloadCallback) it.next();
			if(callback != null){
				callback.onException(result);
			}
		}
		
		// Code 100 selects the network message. Any other code, or an exception that is not an
		// AgnettyException, gets the generic download-failure message.
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException agnettyException = (AgnettyException) e;
			// 100: network error code
			if (agnettyException.getCode() == 100) {
				TaskUtil.showToast(builder.context, R.string.common_network_avaiable);
			} else {
				TaskUtil.showToast(builder.context, R.string.common_download_failure);
			}
		} else {
			TaskUtil.showToast(builder.context, R.string.common_download_failure);
		}
	}
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		
		AppInfoDao dao = new AppInfoDao(builder.context);
		AppInfo data = (AppInfo) future.getData();
		// Progress is reset before saving, so the stored record holds -1 rather than the last
		// percentage.
		data.progress = -1;
		dao.save(data);
		
		for(Iterator it = future.listeners.iterator(); it.hasNext();){
			DownloadCallback callback = (DownloadCallback) it.next();
			if(callback != null){
				callback.onComplete(result);
			}
		}
	}
}
