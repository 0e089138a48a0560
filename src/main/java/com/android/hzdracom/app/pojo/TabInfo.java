/*
 * Binds a tab's numeric id and title to the BaseListFragment shown for it, all supplied by the
 * caller.
 */
package com.android.hzdracom.app.pojo;

import com.android.hzdracom.app.ui.fragment.BaseListFragment;

public class TabInfo {
	public int id;
	public String title;
	public BaseListFragment fragment;
	
	public TabInfo(int id, String title, BaseListFragment fragment) {
		this.id = id;
		this.title = title;
		this.fragment = fragment;
	}
}
