/*
 * Tracks one download by file name and url, with integer status and progress fields.
 */
package com.android.hzdracom.app.pojo;

public class DownloadInfo {
	public String fileName;
	public String url;
	public int status;
	public int progress;
	
}
