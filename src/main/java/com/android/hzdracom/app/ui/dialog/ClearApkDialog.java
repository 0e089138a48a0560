/*
 * Confirmation dialog for clearing APKs. OK starts ClearApkHandler as a local future and closes at
 * once; cancel just closes. No listener is attached, so nothing here reports how the clear went.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.agnetty.future.local.LocalFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.handler.ClearApkHandler;

public class ClearApkDialog extends BaseDialog implements View.OnClickListener {

    public ClearApkDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_apk_id_cancel:
                cancel();
                break;
            case R.id.clear_apk_id_ok:
                // Fire-and-forget: cancel() follows immediately, without waiting for the handler
                // to finish.
                new LocalFuture.Builder(context).setHandler(ClearApkHandler.class).execute();
                cancel();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.clear_apk_dialog, null);
        setContentView(contentView);
        findViewById(R.id.clear_apk_id_cancel).setOnClickListener(this);
        findViewById(R.id.clear_apk_id_ok).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
