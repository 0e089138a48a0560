/*
 * Lets the user set a remark for another user. onCreate shows the user id, pre-fills the input
 * with the given remark and wires Cancel and OK. OK calls submitRemark, which checks the trimmed
 * text and posts the user id and remark to ServerConfig.startUrl. CommitRemarkUserHandler handles
 * the response, and RemarkSaveListener reports the outcome, calling the ResultCallback on success.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitRemarkUserHandler;
import com.android.hzdracom.app.util.TaskUtil;

public class RemarkUserDialog extends BaseDialog {

	private String userId;

	private String initialRemark;

	private EditText remarkInput;

	/**
	 * Receives the saved remark from RemarkSaveListener after a successful save.
	 */
	ResultCallback listener;

	/**
	 * Shared with RemarkSaveListener, which disables it during a request and enables it
	 * afterwards.
	 */
	TextView okButton;

	public RemarkUserDialog(Context context, int theme, String userId,
			String remark, ResultCallback listener) {
		super(context, theme);
		this.context = context;
		this.userId = userId;
		this.listener = listener;
		this.initialRemark = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.remark_user_dialog,
				null);
		setContentView(view);
		TextView userIdLabel = (TextView) findViewById(R.id.remark_user_id_userid);
		userIdLabel.setText(context.getString(R.string.remark_user_user_id,
				userId));
		remarkInput = (EditText) findViewById(R.id.remark_user_id_remark);
		// With a null initial remark the input stays empty.
		if (initialRemark != null) {
			remarkInput.setText(initialRemark);
		}

		// 取消
		TextView cancelButton = (TextView) findViewById(R.id.remark_user_id_cancle);
		cancelButton.setOnClickListener(new RemarkCancelListener(this));

		// ok
		okButton = (TextView) findViewById(R.id.remark_user_id_ok);
		okButton.setOnClickListener(new RemarkSubmitListener(this));

	}

	final void submitRemark() {
		// A disabled button means a save is pending, so the tap does nothing.
		if (okButton.isEnabled()) {
			String remark = remarkInput.getText().toString().trim();
			// Input that is empty or only whitespace shows the empty-remark toast and sends
			// nothing.
			if (remark == null || remark.trim().equals("")) {
				TaskUtil.showToast(context, R.string.remark_user_toask1);
			} else {
				// The 12-character limit is checked on the trimmed text, and the trimmed text is
				// sent. For example, "  abc  " passes and is sent as "abc".
				if (remark.trim().length() > 12) {
					TaskUtil.showToast(context, R.string.remark_user_toask2);
				} else {
					// The request data is an Intent carrying two extras, "inviteUserId" and
					// "remark".
					Intent data = new Intent();
					data.putExtra("inviteUserId", userId);
					data.putExtra("remark", remark);
					new HttpFuture.Builder(context, "POST")
							.setUrl(ServerConfig.startUrl).setData(data)
							.setHandler(CommitRemarkUserHandler.class)
							.setListener(new RemarkSaveListener(this, remark))
							.execute();
				}
			}
		}
	}
}
