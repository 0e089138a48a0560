/*
 * Common base for the app's dialogs. It keeps the constructing Context for subclasses, blocks
 * dismissal by touching outside, and on every show sizes the window to 90% of the device width
 * with a height that wraps its content.
 */
package com.android.hzdracom.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.android.agnetty.utils.DeviceUtil;

public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Recomputed on each show(), after super.show(). For example, a device 1080 pixels wide
        // gives (int)(1080 * 0.9) = 972.
        params.width = (int) (DeviceUtil.getDevice(context).getWidth() * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

}
