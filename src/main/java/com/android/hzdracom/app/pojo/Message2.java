/*
 * Plain holder for a notice's user id, title, description and time.
 */
package com.android.hzdracom.app.pojo;

public class Message2 {
	public String userId;
	public String title;
	public String desc;
	public String time;
}
