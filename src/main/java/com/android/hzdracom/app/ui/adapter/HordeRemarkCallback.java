/*
 * Receives the text returned by the remark dialog. It stores the text on the member, persists the
 * member through ContactDao, and calls notifyDataSetChanged so the list binds its rows again.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.ui.dialog.ResultCallback;

class HordeRemarkCallback implements ResultCallback {

	final HordeRemarkClickListener parent;

	HordeRemarkCallback(HordeRemarkClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Object object) {
		// The dialog result must be a String; any other type makes this cast throw.
		String remark = (String) object;
		parent.member.remark = remark;
		new ContactDao(parent.adapter.context).update(parent.member);
		parent.adapter.notifyDataSetChanged();
	}

}
