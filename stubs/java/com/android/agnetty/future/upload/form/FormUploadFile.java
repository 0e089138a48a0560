// Stand-in for agnetty's FormUploadFile, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.upload.form;

/** One file part of a multipart/form-data upload. */
public class FormUploadFile {
	final String mFieldName;
	final String mFileName;
	final byte[] mData;
	final String mContentType;

	public FormUploadFile(String fieldName, String fileName, byte[] data, String contentType) {
		mFieldName = fieldName;
		mFileName = fileName;
		mData = data;
		mContentType = contentType;
	}
}
