/*
 * Receives the remark dialog's result and casts it to a String. It stores that string as the
 * activity's nickname and shows it in the click listener's text view.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.hzdracom.app.ui.dialog.ResultCallback;

class SingleUserSelectCallback implements ResultCallback {

	//访问内部类
	final SingleUserClickListener listener;
	
	SingleUserSelectCallback(SingleUserClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onResult(Object result) {
		this.listener.activity.nickName = (String) result;
		this.listener.textView.setText(this.listener.activity.nickName);
	}
}
