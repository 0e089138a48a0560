/*
 * Carries one page of list results with a title, total, page number, cursor and untyped items.
 */
package com.android.hzdracom.app.pojo;

import java.util.List;

public class PageListInfo {
	public String title;
	public int total;  //取回总数量
	public int page; //页码
	public String cursor;
	public List items;
}
