package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.download.DownloadDefaultHandler;

/**
 * Handler base of AppDownloadTask: the framework's download, run on the task's own url, path,
 * mode, headers and timeouts. The task's retry value is what isRetryMismatch compares the reply's
 * length with; download's last argument counts repeat tries after an I/O failure, and none are made.
 */
public abstract class DownloadHandler extends DownloadDefaultHandler {

	public DownloadHandler(Context context) {
		super(context);
	}

	@Override
	public void onExecute(MessageEvent event) throws Exception {
		AppDownloadTask task = (AppDownloadTask) event.getFuture();
		download(event, task.getUrl(), task.getPath(), task.getMode(), task.getProperties(),
				task.getConnectionTimeout(), task.getReadTimeout(), 0);
	}

	@Override
	public abstract void handleMessage(MessageEvent event);
}
