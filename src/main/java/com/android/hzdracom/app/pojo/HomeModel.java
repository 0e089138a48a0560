package com.android.hzdracom.app.pojo;

public class HomeModel {
	public String name;
	public String iconUrl;
	/**
	 * Holds the module's link (JSON "modelUrl").
	 */
	public String title;
}
