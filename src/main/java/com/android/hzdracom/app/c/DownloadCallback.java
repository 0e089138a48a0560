/*
 * Per-download callback contract; AppDownloadFutureListener calls it for each progress, failure
 * and completion event.
 */
package com.android.hzdracom.app.c;

import com.android.agnetty.core.AgnettyResult;

/**
 * 下载细分回调
 *
 */
public interface DownloadCallback {
	public void onProgress(AgnettyResult result);

	public void onException(AgnettyResult result);

	public void onComplete(AgnettyResult result);
}
