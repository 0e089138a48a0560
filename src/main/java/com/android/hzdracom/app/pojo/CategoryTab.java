/*
 * Describes one category tab and builds its WifiBoxAppFragment at construction time. The fragment
 * receives the category id and url as arguments.
 */
package com.android.hzdracom.app.pojo;

import android.os.Bundle;

import com.android.hzdracom.app.ui.activity.WifiBoxAppFragment;

import java.util.ArrayList;

public class CategoryTab {
	public int categoryId;
	public String name;
	public WifiBoxAppFragment fragment;
	public String url;
	public ArrayList items;
	
	public CategoryTab(int categoryId, String name, String url) {
		this.categoryId = categoryId;
		this.name = name;
		this.url = url;
		fragment = new WifiBoxAppFragment();
		Bundle bundle = new Bundle();
		// Arguments are set right after creating the fragment, before it can be added anywhere;
		// the platform refuses setArguments once a fragment's state is saved.
		bundle.putInt("CATEGORY_ID", categoryId);
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		items = new ArrayList();
	}
}
