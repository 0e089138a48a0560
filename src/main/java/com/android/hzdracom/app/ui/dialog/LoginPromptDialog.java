/*
 * Re-login prompt dialog. The retry button, handled by onClick, closes the dialog and restarts the
 * app at SplashActivity in a new task. The cancel button is wired to a separate
 * NoticeCancelListener.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.SplashActivity;

/**
 * 重新登录提示：取消关闭提示，登录重新走启动页的登录流程
 */
public class LoginPromptDialog extends BaseDialog implements View.OnClickListener {

	public LoginPromptDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		cancel();
		Intent intent = new Intent(context, SplashActivity.class);
		// CLEAR_TASK only takes effect together with NEW_TASK; together they finish the task's
		// existing activities so Back cannot return to screens from the expired login.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.login_failure_dialog, null));
		((TextView) findViewById(R.id.login_failure_id_desc)).setText("登录已失效，请重新登录");
		findViewById(R.id.login_failure_id_cancel).setOnClickListener(new NoticeCancelListener(this));
		findViewById(R.id.login_failure_id_retry).setOnClickListener(this);
	}
}
