/*
 * Shows a fixed toast message and closes at once without setting a layout.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.util.TaskUtil;

public class AppToastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskUtil.showToast(this, "敬请期待！");
        finish();
    }

}
