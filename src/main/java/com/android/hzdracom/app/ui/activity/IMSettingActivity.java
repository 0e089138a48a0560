/*
 * Shows one contact's id, nickname, remark and a checkbox, and opens either a remark dialog or a
 * delete dialog. onCreate reads userId and name from the intent and loads the stored contact
 * through ContactDao. It then fills the views with bindContact and asks the server for the
 * contact's details, with IMSettingInfoListener taking the reply.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.ContactDao;
import com.android.hzdracom.app.handler.QueryContactInfoHandler;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.dialog.DeleteApkDialog;
import com.android.hzdracom.app.ui.dialog.RemarkUserDialog;

public class IMSettingActivity extends BaseActivity implements
		OnClickListener {
	private TextView userIdText;
	private TextView userNameText;
	TextView remarkText;
	private CheckBox checkBox;

	String userName;
	private String userId;

	ContactDao contactDao;
	HordeMember contact;

	/**
	 * Needs contact to be non-null and the views already found. A checked value of 0 clears the
	 * box, 1 ticks it, and any other value leaves it as it was.
	 */
	final void bindContact() {

		userIdText.setText(contact.userId);
		userNameText.setText(contact.nickName);
		remarkText.setText(contact.remark);
		if (contact.checked == 0) {
			checkBox.setChecked(false);
		} else if (contact.checked == 1) {
			checkBox.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_setting_id_remark:

			// The dialog receives the id and name taken from the launching intent.
			RemarkUserDialog dialog = new RemarkUserDialog(this,
					R.style.Common_Dialog, userId, userName,
					new IMSettingCallback(this));

			dialog.show();

			break;
		case R.id.im_setting_id_delete:

			(new DeleteApkDialog(this, R.style.Common_Dialog, userName, userId))
					.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_setting_activity);
		setTitleRes(R.string.im_setting_title);
		setBackVisible(true);

		findViewById(R.id.im_setting_id_remark).setOnClickListener(this);
		findViewById(R.id.im_setting_id_delete).setOnClickListener(this);

		checkBox = (CheckBox) findViewById(R.id.im_setting_id_checkbox);

		// getExtras() must not be null, so the launching intent has to carry these extras.
		userId = getIntent().getExtras().getString("userId");
		userName = getIntent().getExtras().getString("name");

		contactDao = new ContactDao(this);
		contact = contactDao.getContact(userId);

		userIdText = (TextView) findViewById(R.id.im_setting_id_userid);
		userNameText = (TextView) findViewById(R.id.im_setting_id_username);
		remarkText = (TextView) findViewById(R.id.im_setting_id_remark_text);

		// Binding before the checkbox listener is attached keeps this first setChecked from firing
		// IMSettingCheckListener.
		bindContact();

		checkBox.setOnCheckedChangeListener(new IMSettingCheckListener(this));

		// The contact's userId is the request body, and the application context is passed instead
		// of the activity.
		new HttpFuture.Builder(getApplicationContext(), "POST")
				.setUrl(ServerConfig.startUrl).setData(userId)
				.setHandler(QueryContactInfoHandler.class)
				.setListener(new IMSettingInfoListener(this)).execute();

	}

}
