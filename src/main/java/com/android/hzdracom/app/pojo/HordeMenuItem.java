/*
 * Menu entry holding a type code, an icon resource id and a title string resource id.
 */
package com.android.hzdracom.app.pojo;

public class HordeMenuItem {
	public int type;
	public int iconRes;
	/**
	 * A string resource id.
	 */
	public int title;

	public HordeMenuItem(int type, int iconRes, int title, boolean enabled) {
		this.type = type;
		this.iconRes = iconRes;
		this.title = title;
	}
}
