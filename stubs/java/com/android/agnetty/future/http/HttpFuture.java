// Stand-in for agnetty's HttpFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.http;

import android.content.Context;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.event.ExceptionEvent;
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
	private HttpHandler mHandler;

	protected HttpFuture(Context context) {
		super(context);
	}

	@Override
	public void run() {
		commitStart(null);
		HttpHandler handler = null;
		try {
			if (mHandler == null && mHandlerCls != null) {
				mHandler = (HttpHandler) newHandler();
			}
			handler = mHandler;
			MessageEvent event = new MessageEvent();
			event.setFuture(this);
			event.setData(mData);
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
			if (!mFinished) {
				commitComplete(null);
			}
		} catch (Exception e) {
			if (handler != null) {
				ExceptionEvent event = new ExceptionEvent();
				event.setFuture(this);
				event.setException(e);
				handler.onException(event);
			}
			commitException(null, e);
		} finally {
			if (handler != null) {
				handler.onDispose();
			}
		}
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

	public static class Builder {
		private final HttpFuture mFuture;

		public Builder(Context context, String method) {
			mFuture = new HttpFuture(context);
			mFuture.mMethod = method;
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		public Builder setData(Object data) {
			mFuture.mData = data;
			return this;
		}

		public Builder setHandler(Class handlerCls) {
			mFuture.mHandlerCls = handlerCls;
			return this;
		}

		public Builder setListener(AgnettyFutureListener listener) {
			mFuture.mListener = listener;
			return this;
		}

		public Builder setTag(Object tag) {
			mFuture.mTag = tag;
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

		public HttpFuture create() {
			return mFuture;
		}

		public HttpFuture execute() {
			mFuture.execute();
			return mFuture;
		}
	}
}
