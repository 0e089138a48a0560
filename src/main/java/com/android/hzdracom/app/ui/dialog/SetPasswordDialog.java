/*
 * Dialog where the user types a password twice, and the save button validates the pair and posts
 * it to the server. The button's SubmitClickListener calls submitPassword, which shows a toast for
 * the first rule that fails. Only when every rule passes does it send the password through
 * CommitSafePWHandler with a PasswordSubmitListener. That listener toggles saveButton and reports
 * through resultCallback, both of which are package-visible.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitSafePWHandler;
import com.android.hzdracom.app.util.TaskUtil;

public class SetPasswordDialog extends BaseDialog {

	private EditText passwordEdit;
	private EditText confirmEdit;
	Button saveButton;
	ResultCallback resultCallback;
	
	public SetPasswordDialog(Context context, int theme, ResultCallback callback) {
		super(context, theme);
		resultCallback = callback;
	}
	
	/**
	 * The checks run in order: the first field is non-empty, its trimmed length is 6 to 12, the
	 * second field is non-empty, then the two are equal. For example, "abc" fails the length rule
	 * before the second field is checked.
	 */
	final void submitPassword(){
		String oldPs = passwordEdit.getText().toString().trim();
		String newPs = confirmEdit.getText().toString().trim();

		Intent intent = new Intent();
		if(StringUtil.isEmpty(oldPs)){
            TaskUtil.showToast(context, R.string.save_user_pw_rule1);
        }else {
            int len = oldPs.length();
            if(len <6 || len >12){
                TaskUtil.showToast(context, R.string.save_user_pw_rule2);
            }
            else{
                if(StringUtil.isEmpty(newPs)){
                    TaskUtil.showToast(context, R.string.save_user_pw_rule3);
                }
                else if(!oldPs.equals(newPs)){
                    TaskUtil.showToast(context, R.string.save_user_pw_rule4);
                }else{

                    // Both fields are equal at this point, so the first field's trimmed value is
                    // sent under the key newPassword.
                    intent.putExtra("newPassword", oldPs);

                    new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(intent).setHandler(
                            CommitSafePWHandler.class).setListener(new PasswordSubmitListener(SetPasswordDialog.this)).execute();
                }
            }
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutInflater().inflate(R.layout.set_user_pw_dialog, null));
		passwordEdit = (EditText)findViewById(R.id.set_user_pw_id_edit);
		confirmEdit = (EditText)findViewById(R.id.set_user_pw_id_edit_again);
		saveButton = (Button)findViewById(R.id.set_user_pw_id_save);
		saveButton.setOnClickListener(new SubmitClickListener(this));
	}

}
