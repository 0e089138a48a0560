/*
 * Collects feedback text and an optional contact and posts them to the server through
 * FeedbackHandler. When a contact is entered, it must match a phone or email pattern before
 * anything is sent. Empty feedback text focuses that field and shows a toast instead of posting.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.FeedbackHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentEdit;
	private EditText contactEdit;

	/**
	 * Only the message must be non-blank; phone is sent as entered, which can be an empty string
	 * when the contact field was left empty.
	 */
	private void submitFeedback(String phone, String msg) {
		if (StringUtil.isNotBlank(msg)) {
			Bundle data = new Bundle();
			data.putString("phone", phone);
			data.putString("msg", msg);
			new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(FeedbackHandler.class)
					.setData(data).setListener(new FeedbackCommitListener(this)).execute();
		} else {
			contentEdit.requestFocus();
			TaskUtil.showToast(this, R.string.feedback_isnotblank);
		}
	}

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_id_commit:
			String phone = contactEdit.getText().toString();
			if (StringUtil.isNotBlank(phone)) {
				// Accepts 11 digits starting with 13, 15 or 18 followed by any digit, or with 170
				// or 177; "17112345678" fails.
				String regexPhone = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$";// 手机号规则
				String regexEmail = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 邮箱规则
				Pattern phoneP = Pattern.compile(regexPhone);
				Pattern emailP = Pattern.compile(regexEmail);
				// 校验手机号和邮箱
				if ((!phoneP.matcher(phone).find()) && (!emailP.matcher(phone).find())) {
					contactEdit.requestFocus();
					TaskUtil.showToast(this, R.string.feedback_contack_error);
					return;
				}
			}
			String content = contentEdit.getText().toString();
			submitFeedback(phone, content);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		setTitleRes(R.string.setting_feedback);
		setBackVisible(true);
		contentEdit = (EditText) findViewById(R.id.feedback_id_content);
		contactEdit = (EditText) findViewById(R.id.feedback_id_contact);
		findViewById(R.id.feedback_id_commit).setOnClickListener(this);
	}
}
