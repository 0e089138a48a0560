/*
 * Shows a network-unavailable notice with a single OK button. OK cancels the dialog, so any cancel
 * listener the caller set, such as LoginCancelListener, runs.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.hzdracom.app.R;

/**
 * 网络不可用提示
 * 
 * 
 */
public class NetAvailableDialog extends BaseDialog implements
		View.OnClickListener {
	public NetAvailableDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onBackPressed() {
		// Dialog's default back handling cancels a cancelable dialog, which also fires the cancel
		// listener.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.net_avaiable_id_ok:
			NetAvailableDialog.this.cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.net_avaiable_dialog,
				null);
		setContentView(view);
		findViewById(R.id.net_avaiable_id_ok).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
