/*
 * Holds a status code and message together with a total record count.
 */
package com.android.hzdracom.app.pojo;

public class StatusInfo {
	public int code;
	public String message;
	public int total; //取回总数量
}
