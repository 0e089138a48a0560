/*
 * Deletes the directory that StorageUtil returns for argument 8, wipes the DownloadDao records,
 * then completes the future with a null result; onException forwards any reported exception to the
 * future with a null result.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.download.DownloadDao;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.StorageUtil;

/**
 * 清空存在手机内的全部的APK下载包，并清除下载记录
 */
public class ClearApkHandler extends LocalHandler {

	public ClearApkHandler(Context context) {
		super(context);
	}

	@Override
	public void onDispose() {

	}

	@Override
	public void onException(ExceptionEvent e) {
		e.getFuture().commitException(null, e.getException());
	}

	@Override
	public void onHandle(MessageEvent e) {
		FileUtil.deleteFile(StorageUtil.getFileDir(mContext,
				8));
		new DownloadDao(mContext).clear();

		e.getFuture().commitComplete(null);
	}
}
