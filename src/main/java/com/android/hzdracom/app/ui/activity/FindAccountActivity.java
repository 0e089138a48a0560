/*
 * Recovers an account by phone in two steps. First it requests an SMS code for an old user id and
 * phone number, then it submits the id, the phone number and the received code, each as a POST
 * through its own handler and listener. Both steps run the same input validation first.
 * setProgressVisible is public for showing the wait indicator during these requests.
 */
package com.android.hzdracom.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitPhoneSMSHandler;
import com.android.hzdracom.app.handler.QueryPhoneSMSHandler;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.regex.Pattern;

/**
 * 找回账号-通过电话
 */
public class FindAccountActivity extends Activity implements View.OnClickListener {

	private EditText userIdEdit;
	private EditText phoneEdit;
	private EditText smsCodeEdit;
	Button phoneButton;
	private ProgressBar progressBar;
	RelativeLayout commitLayout;

	/**
	 * 点击，获取短信验证码
	 */
	private void sendSmsCode() {
		// Inputs are trimmed first, so a field holding only spaces counts as empty.
		String userId = userIdEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// validateInput returns true when the input is invalid, so true means stop here.
		if (validateInput(userId, phone))
			return;
		Bundle data = new Bundle();
		data.putString("oldUserId", userId);
		data.putString("phoneNo", phone);

		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(data)
				.setHandler(QueryPhoneSMSHandler.class).setListener(new VerifyCodeListener(this)).execute();
	}

	/**
	 * 校验输入框填写是否正确
	 */
	private boolean validateInput(String userId, String phone) {
		if (TextUtils.isEmpty(userId)) {
			TaskUtil.showToast(this, "原账户ID不能为空!");
			return true;
		} else if (TextUtils.isEmpty(phone)) {
			TaskUtil.showToast(this, "电话号码不能为空!");
			return true;
		}
		if (StringUtil.isNotBlank(phone)) {
			// Eleven digits beginning 13, 15 or 18 plus any digit, or 170 or 177.
			String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";// 手机号规则
			Pattern p = Pattern.compile(regex);
			// 校验手机号
			if (!p.matcher(phone).find()) {
				TaskUtil.showToast(this, R.string.user_phone_error);
				return true;
			}
		}
		return false;
	}

	/**
	 * 点击，提交账号
	 */
	private void commitAccount() {
		// Validation is repeated here, so the id and phone number can still be edited after the
		// code was requested and are checked again.
		String userId = userIdEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		if (validateInput(userId, phone))
			return;

		String smsCode = smsCodeEdit.getText().toString().trim();
		// An empty or whitespace-only SMS code stops the submission with a toast.
		if (TextUtils.isEmpty(smsCode)) {
			TaskUtil.showToast(this, "短信验证码不能为空!");
			return;
		}

		Bundle data = new Bundle();
		data.putString("oldUserId", userId);
		data.putString("phoneNo", phone);
		data.putString("phoneSmsCode", smsCode);

		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setData(data)
				.setHandler(CommitPhoneSMSHandler.class).setListener(new SubmitInfoListener(this)).execute();

	}

	/**
	 * 显示等待进度
	 */
	public void setProgressVisible(boolean isvisible) {
		// Hidden uses GONE, so the bar takes no layout space.
		if (isvisible) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
		} else {
			progressBar.setVisibility(ProgressBar.GONE);
		}
	}

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View v) {
		// The commit target is a RelativeLayout rather than a button; all three ids are registered
		// with this listener in onCreate.
		switch (v.getId()) {
		case R.id.find_account_id_back:
			finish();
			break;
		case R.id.find_account_left_id_commit:
			commitAccount();
			break;
		case R.id.find_account_id_phone_btn:
			sendSmsCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_account_activity);
		userIdEdit = (EditText) findViewById(R.id.find_account_id_userid);
		phoneEdit = (EditText) findViewById(R.id.find_account_id_phone1);
		phoneButton = (Button) findViewById(R.id.find_account_id_phone_btn);
		smsCodeEdit = (EditText) findViewById(R.id.find_account_id_sms);
		progressBar = (ProgressBar) findViewById(R.id.base_id_progress);
		findViewById(R.id.find_account_id_back).setOnClickListener(this);
		commitLayout = (RelativeLayout) findViewById(R.id.find_account_left_id_commit);
		commitLayout.setOnClickListener(this);
		phoneButton = (Button) findViewById(R.id.find_account_id_phone_btn);
		phoneButton.setOnClickListener(this);
	}
}
