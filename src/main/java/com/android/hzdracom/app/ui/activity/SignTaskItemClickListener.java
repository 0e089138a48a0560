/*
 * Handles taps on the sign-task list. Each tap reads the tapped item from the activity's sign
 * info, then either commits a sign-in through the activity or opens a tips dialog for that item.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.DetailInfo;
import com.android.hzdracom.app.ui.dialog.SignTipsDialog;

class SignTaskItemClickListener implements AdapterView.OnItemClickListener {

	//访问外部类
	final SignTaskActivity activity;
	
	public SignTaskItemClickListener(SignTaskActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when the item list is empty, so get(position) is never called on an
		// empty list.
		if (!activity.signInfo.items.isEmpty()) {
			final DetailInfo detailInfo = (DetailInfo) activity.signInfo.items.get(position);
			// Only checked, unselected items while signing is open (total 1) commit; any other tap shows tips.
			if (detailInfo.checked && !detailInfo.selected && activity.signInfo.total == 1) {
				activity.commitSign(detailInfo, position);
			}else{
				new SignTipsDialog(activity, R.style.Common_Dialog,detailInfo).show();
			}
		}
	}
}
