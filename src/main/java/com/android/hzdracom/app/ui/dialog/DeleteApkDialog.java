/*
 * Confirmation dialog for deleting a chat. The prompt names the chat; OK removes its conversation
 * records and its session by the given id. It then posts a MessageEvent2 with code 300 on the
 * default EventBus, carrying that id, so other parts of the app can react. Cancel closes without
 * changes.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.chat.message.InTextMessage;
import com.android.hzdracom.app.dao.CharSessionDao;
import com.android.hzdracom.app.dao.ConversationDao;
import com.android.hzdracom.app.pojo.event.MessageEvent2;

import de.greenrobot.event.EventBus;

public class DeleteApkDialog extends BaseDialog implements View.OnClickListener {

    /**
     * charName is only shown in the prompt. fileName holds the id passed to the constructor and is
     * the key for both deletes and for the event.
     */
    private String charName,fileName;
    /**
     * Holds the same Context as the inherited context field; used here only to build the prompt
     * string.
     */
    private Context appContext;

    public DeleteApkDialog(Context context, int theme, String name,String id) {
        super(context, theme);
        this.charName = name;
        this.fileName = id;
        this.appContext = context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_apk_id_cancel:
                cancel();
                break;
            case R.id.delete_apk_id_ok:
                // Conversations are deleted before the session, and the event is posted only after
                // both calls return.
                new ConversationDao(context).deleteConversations(fileName);
                new CharSessionDao(context).deleteSession(fileName);
                // Only account is set on the message; it carries the deleted id to event
                // receivers.
                InTextMessage message = new InTextMessage();
                message.account = fileName;
                EventBus.getDefault().post(new MessageEvent2(300, message));
                cancel();

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.delete_char_dialog, null);
        setContentView(contentView);

        TextView descView = (TextView) findViewById(R.id.delete_apk_id_desc);
        // charName is substituted into im_delete_dialog_msg.
        descView.setText(appContext.getString(R.string.im_delete_dialog_msg,charName));

        findViewById(R.id.delete_apk_id_cancel).setOnClickListener(this);
        findViewById(R.id.delete_apk_id_ok).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
