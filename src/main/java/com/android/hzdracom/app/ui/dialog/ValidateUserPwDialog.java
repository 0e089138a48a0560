/*
 * Asks for the user's password and sends the trimmed text through ValidateUserPWHandler.
 * ValidateUserPwListener handles the reply and reports success through the callback. Empty input
 * only shows a rule toast.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.ValidateUserPWHandler;
import com.android.hzdracom.app.util.TaskUtil;

public class ValidateUserPwDialog extends BaseDialog {
    private EditText pwEdit;
    Button saveButton;
    /**
     * Receives true from ValidateUserPwListener when the reply code is 100.
     */
    ResultCallback callback;

    public ValidateUserPwDialog(Context context, int theme, ResultCallback callback) {
        super(context, theme);
        this.callback = callback;
    }

    final void submit() {
        // Trimmed before the empty check, so input made only of spaces counts as empty and is not
        // sent.
        String data = pwEdit.getText().toString().trim();
        if (StringUtil.isEmpty(data)) {
            TaskUtil.showToast(context, R.string.save_user_pw_rule1);

        } else {
            // The password string itself is the request data. Repeat submits are held off by the
            // listener disabling saveButton in onStart.
            new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(data).setHandler(ValidateUserPWHandler.class)
                    .setListener(new ValidateUserPwListener(this)).execute();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.validate_user_pw_dialog, null);
        setContentView(contentView);
        pwEdit = (EditText) findViewById(R.id.set_user_pw_id_edit);
        // Package-visible so ValidateUserPwListener can enable and disable it.
        saveButton = (Button) findViewById(R.id.set_user_pw_id_save);
        saveButton.setOnClickListener(new ValidateUserPwClickListener(this));
    }

}
