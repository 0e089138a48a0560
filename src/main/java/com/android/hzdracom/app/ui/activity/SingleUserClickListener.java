/*
 * On click, opens a remark dialog for the invited user with the activity's current nickname. The
 * callback given to the dialog writes the chosen name back into the activity and into the held
 * text view.
 */
package com.android.hzdracom.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.dialog.RemarkUserDialog;

class SingleUserClickListener implements View.OnClickListener {

	//访问外部类
	final SingleUserActicity activity;
	//内部资源
	final TextView textView;
	
	SingleUserClickListener(SingleUserActicity activity, TextView textView) {
		super();
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		new RemarkUserDialog(activity, R.style.Common_Dialog,
				activity.inviteUserId,activity.nickName,new SingleUserSelectCallback(this)).show(); 
	}
}
