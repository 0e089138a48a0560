// Stand-in for agnetty's DownloadDefaultHandler, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.download;

import android.content.Context;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a DownloadFuture's url to a temporary name beside its path and renames it when done,
 * reporting through handleMessage: status 1 start, 2 percent progress, 3 complete.
 */
public class DownloadDefaultHandler extends AgnettyHandler {
	public DownloadDefaultHandler(Context context) {
		super(context);
	}

	public void onExecute(MessageEvent event) throws Exception {
		DownloadFuture future = (DownloadFuture) event.getFuture();
		download(event, future.mUrl, future.mPath, future.mMode, future.mProperties,
				future.mConnectionTimeout, future.mReadTimeout, future.mRetry);
	}

	public void handleMessage(MessageEvent event) {
		switch (event.getStatus()) {
		case 1:
			event.getFuture().commitStart(null);
			break;
		case 2:
			event.getFuture().commitProgress(null, (Integer) event.getData());
			break;
		case 3:
			event.getFuture().commitComplete(event.getData());
			break;
		default:
			break;
		}
	}

	/** Asked with the reply's full length (-1 if unknown) before writing; false keeps the file at hand. */
	public boolean isRetryMismatch(MessageEvent event, int times) {
		return true;
	}

	public void onException(ExceptionEvent event) {
	}

	public void onDispose() {
	}

	/**
	 * Tries once plus `retry` more times on I/O failure. Mode 1 resumes a partial file left by an
	 * earlier run; other modes start over.
	 */
	protected void download(MessageEvent event, String url, String path, int mode, Map properties,
			int connectTimeout, int readTimeout, int retry) throws Exception {
		for (int times = 0;; times++) {
			try {
				fetch(event, url, path, mode, properties, connectTimeout, readTimeout);
				return;
			} catch (IOException e) {
				if (times >= retry || event.getFuture().mFinished) {
					throw new AgnettyException("NETWORK ERROR: " + e, 100);
				}
			}
		}
	}

	private void fetch(MessageEvent event, String url, String path, int mode, Map properties,
			int connectTimeout, int readTimeout) throws Exception {
		if (!NetworkUtil.isNetAvailable(mContext)) {
			throw new AgnettyException("NETWORK NOT AVAILABLE", 100);
		}
		AgnettyFuture future = event.getFuture();
		DownloadDao dao = new DownloadDao(mContext);
		File file = new File(path);
		File temp = new File(path + ".tmp");
		long done = mode == 1 && temp.exists() && path.equals(dao.getPath(url)) ? temp.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (properties != null) {
				for (Object o : properties.entrySet()) {
					Map.Entry p = (Map.Entry) o;
					conn.setRequestProperty(String.valueOf(p.getKey()), String.valueOf(p.getValue()));
				}
			}
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (status != HttpURLConnection.HTTP_PARTIAL) {
				throw new AgnettyException("HTTP RESPONSE ERROR: " + status, 101);
			}
			long length = conn.getContentLength();
			long total = length < 0 ? -1 : done + length;
			if (!isRetryMismatch(event, (int) total)) {
				return;
			}
			dao.save(url, path);
			report(event, 1, null);
			if (temp.getParentFile() != null) {
				temp.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp, done > 0);
			try {
				byte[] buf = new byte[8192];
				int percent = -1;
				for (int n; (n = in.read(buf)) != -1;) {
					if (future.mFinished) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					int now = total > 0 ? (int) (done * 100 / total) : 0;
					if (now != percent) {
						percent = now;
						report(event, 2, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			file.delete();
			if (!temp.renameTo(file)) {
				throw new IOException("cannot rename " + temp + " to " + file);
			}
			dao.delete(url);
			report(event, 3, future.getData());
		} finally {
			conn.disconnect();
		}
	}

	private void report(MessageEvent event, int status, Object data) {
		event.setStatus(status);
		event.setData(data);
		handleMessage(event);
	}
}
