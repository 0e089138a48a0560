package com.android.hzdracom.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainActivity$TabhostReceiver extends BroadcastReceiver
{
  public void onReceive(Context c, Intent intent)
  {
    String action = intent.getAction();
    if ("com.android.hzdracom.app.ACTION_TAB".equals(action));
  }
}
