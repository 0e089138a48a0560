/*
 * Handles the login request started by LoginFailureDialog.requestLogin. On completion, the
 * attached Intent's success flag either opens the home page or leads to a new failure dialog with
 * a code and message. On exception, code 100 shows a network-unavailable dialog, and cancelling
 * that dialog finishes the activity. Other errors show a failure dialog with a composed code.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;

class LoginListener extends AgnettyFutureListener {

	final LoginFailureDialog dialog;

	LoginListener(LoginFailureDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		String defaultCode = "100001";
		String message = "";
		// When there is no attachment, the code stays 100001 and the message stays empty.
		String code = defaultCode;
		if (result.getAttach() != null) {
			Intent dataIn = (Intent) result.getAttach();
			//获取是否成功
			boolean isSuccess = dataIn.getExtras().getBoolean(
					"key_is_success");
			if (isSuccess) {
				//登录成功，直接跳转进入到首页
				dialog.openHomePage();
				return ;
			} else {
				//登录失败，显示错误码以及内容
				if ("".equals(dialog.key)) {
					code = dialog.defaultCode;
					message = "获取key失败.";
				} else {
					message = dataIn.getExtras().getString("msg");
					// The integer code becomes a string. Bundle.getInt returns 0 if the extra is
					// absent.
					code = "" + dataIn.getExtras().getInt("code");
				}
			}
		}
		new LoginFailureDialog(dialog.activity, R.style.Common_Dialog,
				dialog.activity, code, message).show();
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException ex = (AgnettyException) e;
			if (ex.getCode() == 100) {
				NetAvailableDialog loadingDialog = new NetAvailableDialog(dialog.activity,
						R.style.Common_Dialog);
				// LoginCancelListener reaches the activity through this listener's dialog and
				// finishes it when the notice is cancelled.
				loadingDialog.setOnCancelListener(new LoginCancelListener(this));
				loadingDialog.show();
			} else {
				String msg = e.getMessage();
				String code = "" + ex.getCode();
				// Suffixes are appended in order. For example, code 101 with an "HTTP RESPONSE
				// ERROR" message gives "101" + "555" + "444" = "101555444".
				if (msg != null && msg.contains("HTTP RESPONSE ERROR")) {
					code += "555";
				}
				if (101 == ex.getCode()) {
					code += "444";
				}
				new LoginFailureDialog(dialog.activity, R.style.Common_Dialog,
						dialog.activity, code, "AgnettyException异常错误.").show();
			}
		} else {
			new LoginFailureDialog(dialog.activity, R.style.Common_Dialog,
					dialog.activity, "100001", "Exception异常错误.")
					.show();
		}
	}
	
}
