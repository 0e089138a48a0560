/*
 * Holds a notice's numeric id, title and content text.
 */
package com.android.hzdracom.app.pojo;

public class NoticeInfo {
	public int id;
	public String title;
	public String content;
}
