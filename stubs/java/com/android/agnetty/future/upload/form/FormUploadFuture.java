// Stand-in for agnetty's FormUploadFuture and its Builder, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.upload.form;

import android.content.Context;

import com.android.agnetty.core.FutureBuilder;
import com.android.agnetty.future.http.HttpFuture;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** POSTs fields and files as multipart/form-data; the attach is the reply's bytes. */
public class FormUploadFuture extends HttpFuture {
	private HashMap<String, String> mFields = new HashMap<String, String>();
	private FormUploadFile[] mFiles = new FormUploadFile[0];

	protected FormUploadFuture(Context context) {
		super(context);
		mMethod = "POST";
	}

	@Override
	public void run() {
		commitStart(null);
		try {
			String boundary = "----agnetty" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, String> field : mFields.entrySet()) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"\r\n\r\n" + (field.getValue() == null ? "" : field.getValue()) + "\r\n");
			}
			for (FormUploadFile file : mFiles) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.mFieldName
						+ "\"; filename=\"" + file.mFileName + "\"\r\nContent-Type: " + file.mContentType + "\r\n\r\n");
				body.write(file.mData);
				write(body, "\r\n");
			}
			write(body, "--" + boundary + "--\r\n");
			commitComplete(request(body.toByteArray(), "multipart/form-data; boundary=" + boundary));
		} catch (Exception e) {
			commitException(null, e);
		}
	}

	private static void write(ByteArrayOutputStream out, String text) throws Exception {
		out.write(text.getBytes("UTF-8"));
	}

	public static class Builder extends FutureBuilder<Builder, FormUploadFuture> {
		public Builder(Context context) {
			super(new FormUploadFuture(context));
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		public Builder setUploadFields(HashMap<String, String> fields) {
			mFuture.mFields = fields;
			return this;
		}

		public Builder setUploadFiles(FormUploadFile... files) {
			mFuture.mFiles = files;
			return this;
		}
	}
}
