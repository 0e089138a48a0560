/*
 * Carries one page of a category listing, with sort order, time filter, counts, page number, page
 * size and an untyped item list.
 */
package com.android.hzdracom.app.pojo;

import java.util.List;

public class CategoryInfo {
	public String title;
	public String name;
	public int count; //总数量
	public RankType sort;
	public RankTimeType filter; //过滤
	public int total; //取回总记录数量
	public int pageNo; //当前页
	public int pageSize; //每页大小
	public List items;
}
