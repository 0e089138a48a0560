/*
 * Opens a remark dialog for one member when its row control is clicked. It passes itself to a
 * HordeRemarkCallback, which reads this listener's adapter and member fields once the dialog
 * returns a result.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.ui.dialog.RemarkUserDialog;

class HordeRemarkClickListener implements View.OnClickListener {

	final HordeListAdapter adapter;

	final HordeMember member;

	HordeRemarkClickListener(final HordeListAdapter adapter, final HordeMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		new RemarkUserDialog(adapter.context, R.style.Common_Dialog, member.userId, member.getName(), 
				new HordeRemarkCallback(this)).show();
	}
}
