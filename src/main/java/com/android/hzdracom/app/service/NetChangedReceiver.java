package com.android.hzdracom.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.hzdracom.app.pojo.event.EmptyEvent;
import com.android.hzdracom.app.pojo.event.NetChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * Connectivity changes: the screens that depend on the network the phone is on check it again
 * (WifiBoxAppActivity closes off the portal's Wi-Fi; the trade and task screens retry what has not loaded).
 */
public class NetChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventBus.getDefault().post(new EmptyEvent());
		EventBus.getDefault().post(new NetChangedEvent());
	}
}
