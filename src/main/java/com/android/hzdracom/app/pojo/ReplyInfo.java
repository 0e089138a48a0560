/*
 * Holds one reply, with floor number, author, content, reply count and creation time string.
 */
package com.android.hzdracom.app.pojo;

public class ReplyInfo {
	public int floor;	
	public String author;
	public String content;
	public int replyCount;
	public String createTime;
}
