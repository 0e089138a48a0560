/*
 * Holds one comment: its id, text, author, avatar, creation time string and like count.
 */
package com.android.hzdracom.app.pojo;

public class CommentInfo {
	public int commentId;
	public String content;
	public String author;
	public String avatar;
	public String createTime;
	public int likes;
}
