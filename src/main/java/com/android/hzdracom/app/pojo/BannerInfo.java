package com.android.hzdracom.app.pojo;

/**
 * A banner or activity entry; the home page's banners and recommendations use it too.
 */
public class BannerInfo {
	public BannerType type;
	public String imgUrl;
	public String title;
	public String desc;
	public int left;
	public String picTitle;
	public String data0;
	public String data1;
	public String data2;
	public String data3;
	public String data4;
	public String data5;
	public String data6;
	public String data7;
}
