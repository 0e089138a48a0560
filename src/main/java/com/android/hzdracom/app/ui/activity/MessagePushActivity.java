/*
 * Pops up a pushed message: onCreate adds window flags, reads title, desc and time from the Intent
 * extras and shows them. The static instance lets other code reach the live popup through
 * getInstance and call showMessage to replace its text. Tapping the body opens MessageActivity and
 * closes the popup; the close button only closes it.
 */
package com.android.hzdracom.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hzdracom.app.R;

public class MessagePushActivity extends Activity
  implements View.OnClickListener
{
  /**
   * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no popup is
   * alive.
   */
  public static MessagePushActivity instance = null;
  private TextView timeView;
  private TextView titleView;
  private TextView contentView;

  public static MessagePushActivity getInstance()
  {
    return instance;
  }

  /**
   * The text views are bound in onCreate, so this works only on an instance that has finished
   * onCreate.
   */
  public void showMessage(String title, String content, String time)
  {
    this.timeView.setText(time);
    this.titleView.setText(title);
    this.contentView.setText(content);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.push_message_id_activity:
      startActivity(new Intent(this, MessageActivity.class));
      finish();
      break;
    case R.id.push_message_id_colse:
      finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;

    // ORs fixed flag bits into the window's current flags, keeping those already set, before
    // setContentView.
    getWindow().getAttributes().flags = (6815744 | getWindow().getAttributes().flags | 0x1);

    setContentView(R.layout.message_push_activity);

    findViewById(R.id.push_message_id_activity).setOnClickListener(this);
    findViewById(R.id.push_message_id_colse).setOnClickListener(this);

    // Extras must be present; the body text is read from the "desc" key.
    String title = getIntent().getExtras().getString("title");
    String content = getIntent().getExtras().getString("desc");
    String time = getIntent().getExtras().getString("time");

    this.timeView = ((TextView)findViewById(R.id.push_message_id_time));
    this.titleView = ((TextView)findViewById(R.id.push_message_id_title));
    this.contentView = ((TextView)findViewById(R.id.push_message_id_content));

    showMessage(title, content, time);
  }

  protected void onDestroy()
  {
    instance = null;
    super.onDestroy();
  }
}
