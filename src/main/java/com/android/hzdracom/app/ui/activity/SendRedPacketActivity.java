/*
 * Shows the send red packet screen with a back button and title; only layout and title are set up.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

public class SendRedPacketActivity extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = this;
        setContentView(R.layout.send_redpacket_activity);
        setBackVisible(true);
        setTitleText(getResources().getString(R.string.red_send));
    }
}
