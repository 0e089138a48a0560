/*
 * Lists stored messages once in onCreate, marking all of them read before loading them into
 * MessageListAdapter.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.MessageListAdapter;

import java.util.List;

public class MessageActivity extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.message_activity);

    setTitleRes(R.string.main_message_indicator);
    setBackVisible(true);
    ListView listView = (ListView)findViewById(R.id.message_id_list);

    MessageDao messageDao = new MessageDao(this);
    // Runs before getAllMessages, so the list is loaded only after the read flag has been updated.
    messageDao.markAllMessagesRead();

    List messages = messageDao.getAllMessages();
    MessageListAdapter adapter = new MessageListAdapter(this, messages);
    listView.setAdapter(adapter);
  }
}
