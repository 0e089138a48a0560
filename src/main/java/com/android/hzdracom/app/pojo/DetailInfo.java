/*
 * Describes a listed item, with state, type, icon, url and extra text; both selection flags start
 * false.
 */
package com.android.hzdracom.app.pojo;

public class DetailInfo {
	public int id;
	public String name;
	public String desc;
	public SignType state;
	public int type;
	public String icon;
	public String url;
	public String extra;
	public int count;
	public boolean selected = false;
	public boolean checked = false;
}
