// Stand-in for agnetty's HttpFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.http;

import android.content.Context;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.FutureBuilder;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** One HTTP exchange through HttpURLConnection; with no handler the reply bytes are the attach. */
public class HttpFuture extends AgnettyFuture {
	private static final int TIMEOUT = 15000;

	protected String mUrl;
	protected String mMethod;
	protected HashMap<String, String> mProperties = new HashMap<String, String>();

	protected HttpFuture(Context context) {
		super(context);
	}

	@Override
	public void run() {
		commitStart(null);
		run(new Steps() {
			@Override
			public void run(AgnettyHandler anyHandler, MessageEvent event) throws Exception {
				HttpHandler handler = (HttpHandler) anyHandler;
				if (handler == null) {
					commitComplete(request(null, null));
					return;
				}
				handler.onEncode(event);
				handler.onCompress(event);
				Object body = event.getData();
				event.setData(request(body instanceof byte[] ? (byte[]) body
						: body instanceof String ? ((String) body).getBytes("UTF-8") : null, null));
				handler.onDecompress(event);
				handler.onDecode(event);
				handler.onHandle(event);
			}
		});
	}

	/** Sends the request and returns the reply body, un-gzipped when the reply is gzip. */
	protected byte[] request(byte[] body, String contentType) throws Exception {
		if (!NetworkUtil.isNetAvailable(mContext)) {
			throw new AgnettyException("NETWORK NOT AVAILABLE", 100);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(mMethod);
			for (Map.Entry<String, String> p : mProperties.entrySet()) {
				conn.setRequestProperty(p.getKey(), p.getValue());
			}
			if (body != null && !"GET".equalsIgnoreCase(mMethod)) {
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new AgnettyException("HTTP RESPONSE ERROR: " + status, 101);
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new AgnettyException("NETWORK ERROR: " + e, 100);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static class Builder extends FutureBuilder<Builder, HttpFuture> {
		public Builder(Context context, String method) {
			super(new HttpFuture(context));
			mFuture.mMethod = method;
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		/** Milliseconds before the run starts; -1 or 0 means none. */
		public Builder setDelay(int delay) {
			mFuture.mIsDelay = delay > 0;
			mFuture.mDelayTime = delay;
			return this;
		}

		public Builder setProperty(String name, String value) {
			mFuture.mProperties.put(name, value);
			return this;
		}
	}
}
