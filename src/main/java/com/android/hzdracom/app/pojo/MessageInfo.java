package com.android.hzdracom.app.pojo;

/**
 * One row of messageTable as MessageDao reads it.
 */
public class MessageInfo {
	public MessageType type;
	public String title;
	public String content;
	public String time;
	public String url;
}
