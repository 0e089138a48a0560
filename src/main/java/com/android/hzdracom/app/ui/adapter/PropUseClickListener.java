/*
 * Opens the use-prop dialog for one prop, with a PropUseCallback built from this listener, but
 * only if the prop is unused. Status is checked at click time, so a prop whose status has changed
 * since the row was bound does not open the dialog.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.dialog.UsePropDialog;

class PropUseClickListener implements View.OnClickListener{

	final PropListAdapter adapter;
	
	final PropInfo prop;

	PropUseClickListener(final PropListAdapter adapter, final PropInfo prop) {
		this.adapter = adapter;
		this.prop = prop;
	}

	@Override
	public void onClick(View v) {
		if(prop.status == PropStatus.PROP_STATUS_UNUSED){
			new UsePropDialog(adapter.context, R.style.Common_Dialog, 
					prop, new PropUseCallback(this)).show();
		}
	}
	
}
