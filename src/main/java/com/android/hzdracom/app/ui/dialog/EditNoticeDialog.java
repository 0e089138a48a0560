/*
 * Edits a notice. The text field is prefilled from AppPrefs; confirm checks the text is non-blank
 * and at most 50 characters after trimming, then posts it through CommitNoticeHandler. Clicks go
 * through PromptCancelListener and PromptConfirmListener. The request result goes to
 * PromptSaveListener, which receives the dialog and the submitted text.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitNoticeHandler;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

public class EditNoticeDialog extends BaseDialog {
    private EditText noticeEdit;
    TextView okButton;
    ResultCallback callback;

    public EditNoticeDialog(Context context, int theme, ResultCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Package-visible so the prompt listeners can call it. Nothing is sent while okButton is
     * disabled.
     */
    final void submit() {
        if (okButton.isEnabled()) {
            String notice = noticeEdit.getText().toString();
            if (notice == null || notice.trim().equals("")) {
                TaskUtil.showToast(context, R.string.notice_toask1);
                return;
            } else if (notice.trim().length() > 50) {
                TaskUtil.showToast(context, R.string.notice_toask2);
                return;
            }
            Intent intent = new Intent();
            // The untrimmed notice travels under the key "notice" in an Intent, which is the data
            // given to CommitNoticeHandler.
            intent.putExtra("notice", notice);
            new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(intent).setHandler(CommitNoticeHandler.class)
                    .setListener(new PromptSaveListener(this, notice)).execute();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.edit_notice_dialog, null);
        setContentView(contentView);
        noticeEdit = (EditText) findViewById(R.id.edit_notice_id_edit);
        TextView cancleView = (TextView) findViewById(R.id.edit_notice_id_cancle);
        cancleView.setOnClickListener(new PromptCancelListener(this));
        okButton = (TextView) findViewById(R.id.edit_notice_id_ok);
        okButton.setOnClickListener(new PromptConfirmListener(this));
        String tempNotice = AppPrefs.getHorderNotice(context);
        // The field is prefilled only when a stored notice is non-empty.
        if (!TextUtils.isEmpty(tempNotice)) {
            noticeEdit.setText(tempNotice);
        }
    }

}
