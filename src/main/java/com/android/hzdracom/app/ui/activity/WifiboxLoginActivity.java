/*
 * Shows a login grid of nine OperationResult items through WifiboxLoginAdapter. Each item is built
 * from a number from 1 to 9 and its text form, such as 3 and "3".
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.OperationResult;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WifiboxLoginActivity extends BaseActivity{

	private List createGridItems() {
		List gridItems = new ArrayList();
		// The loop runs for i = 1 through 9; 10 is excluded.
		for (int i = 1; i < 10; i++) {
			gridItems.add(new OperationResult(i, i+""));
		}
		return gridItems;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifibox_login_activity);
		setTitleRes(R.string.wifibox_login_title_name);
		setBackVisible(true);
		List items = createGridItems();
		GridView listview = (GridView) findViewById(R.id.wifibox_login_gridview);
		listview.setAdapter(new WifiboxLoginAdapter(this, items, this));
	}
}
