/*
 * Shows the login-failure prompt over an activity, offering Cancel and Retry. Cancel, and also
 * Back, closes the prompt and finishes that activity. Retry fetches a key, stores it, closes the
 * prompt and posts message 1 or 2 to a LoginFailureHandler. On 1 the handler calls requestLogin,
 * whose LoginListener either calls openHomePage on success or shows a new LoginFailureDialog. On 2
 * the handler reports the key failure with a new LoginFailureDialog.
 */
package com.android.hzdracom.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.LoginHandler;
import com.android.hzdracom.app.ui.activity.FeatureActivity;
import com.android.hzdracom.app.ui.activity.MainActivity;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

/**
 * 登录失败dialog
 * 
 * 
 */
public class LoginFailureDialog extends BaseDialog implements
		View.OnClickListener {
	Activity activity;
	/**
	 * Code passed on by the handler and LoginListener when the key fetch returned an empty string.
	 */
	String defaultCode = "100002";
	/**
	 * Starts empty. retryKeyFetch sets it, and LoginListener reads it to tell a key failure from a
	 * server rejection.
	 */
	String key = "";
	Handler handler;

	private String code;

	private String message;

	public LoginFailureDialog(Context context, int theme, Activity activity,
			String code, String message) {
		super(context, theme);
		// Created with no looper, so it binds to the constructing thread's looper and its messages
		// run there.
		handler = new LoginFailureHandler(this);
		this.activity = activity;
		this.code = code;
		this.message = message;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishing here as well means backing out of the prompt never leaves the user on the
		// activity beneath.
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_failure_id_cancel://取消按钮
			// 取消直接结束掉页面
			LoginFailureDialog.this.cancel();
			activity.finish();
			break;
		case R.id.login_failure_id_retry://登录按钮
			retryKeyFetch();
			break;
		}
	}

	/**
	 * 重新获取key，并且登录
	 */
	private void retryKeyFetch() {
		// The key is stored in preferences even when empty, which replaces any earlier stored
		// value.
		key = TaskUtil.requestKey();
		AppPrefs.setHttpSystem(activity, key);
		LoginFailureDialog.this.cancel();
		// An empty key counts as a failed fetch and leads to message 2. Any other value leads to
		// message 1, which logs in.
		if (!"".equals(key)) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.login_failure_dialog,
				null);
		setContentView(view);
		final TextView descView = (TextView) findViewById(R.id.login_failure_id_desc);
		descView.setText("登录失败，尝试重新登录？");
		findViewById(R.id.login_failure_id_cancel).setOnClickListener(this);
		findViewById(R.id.login_failure_id_retry).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 登录
	 */
	final void requestLogin() {
		// The request data is the current time in milliseconds. LoginHandler parses the response
		// and LoginListener receives the outcome.
		new HttpFuture.Builder(activity, "POST")
				.setData(System.currentTimeMillis()).setUrl(ServerConfig.startUrl)
				.setHandler(LoginHandler.class)
				.setListener(new LoginListener(LoginFailureDialog.this))
				.execute();
	}
	
	final void openHomePage() {
		// If the stored app version equals the configured one, MainActivity opens. Otherwise
		// FeatureActivity opens. In both cases the current activity finishes.
		if (ServerConfig.appVersion.equals(AppPrefs.getAppVersion(activity))) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, FeatureActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
