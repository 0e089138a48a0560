/*
 * Lets the user enter a red packet password and sends it to the server to open the packet. The
 * password is checked locally first, and only a valid one starts the POST request, whose reply
 * goes to ReceiveRedPacketListener.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.ReceiveRedHandler;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

public class ReceiveRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private EditText passwordInput;

    int redPacketState;
    Context context;

    private void requestOpen(String password) {
        Bundle bundle = new Bundle();
        // The text is sent as typed, without trimming, under the "key" entry.
        bundle.putString("key", password);
        new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(ReceiveRedHandler.class).setData(bundle).setListener(new ReceiveRedPacketListener(this)).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.open_red_packet:

            String password = passwordInput.getText().toString();

            // The trimmed length must be exactly 6; for example, " 12345 " trims to 5 characters
            // and is rejected, while " 123456 " passes and is sent with its spaces.
            if (StringUtil.isBlank(password) || password.trim().length() != 6) {
                TaskUtil.showToast(this, R.string.red_packet_password_error);
                return;
            }

            requestOpen(password);

            break;

        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = this;
        setContentView(R.layout.receive_redpacket_activity);
        setBackVisible(true);
        setTitleText(getResources().getString(R.string.receive_red_packet));
        passwordInput = (EditText) this.findViewById(R.id.password);
        findViewById(R.id.open_red_packet).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a value changed on another screen is picked up on return.
        redPacketState = AppPrefs.getToolUsescore(this);
    }

}
