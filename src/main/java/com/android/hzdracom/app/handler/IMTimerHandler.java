/*
 * Keeps an instant-messaging socket alive, or rebuilds it, on each run of this local task. The
 * constructor subscribes to the EventBus, so a ValueEvent of type 1 or any StatusEvent refreshes
 * reportTime, the heartbeat stamp. When there is a socket and a logged-in user, onHandle checks
 * how long it has been since the last report and since the last reconnect attempt. It then either
 * closes the socket and requests a new token, or sends a keep-alive line. Without a socket or
 * user, it retries the token request at most once every 15 seconds while the network is up.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.NetworkUtil;
import com.android.hzdracom.app.chat.ChatClient;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.event.StatusEvent;
import com.android.hzdracom.app.pojo.event.ValueEvent;
import com.android.hzdracom.app.service.AppService;

import de.greenrobot.event.EventBus;

public class IMTimerHandler extends LocalHandler {
  private AppService appService;

  public IMTimerHandler(Context context) {
    super(context);
    // The context must be an AppService; any other Context fails here with a ClassCastException.
    appService = (AppService) context;
    reportTime = System.currentTimeMillis();

    EventBus.getDefault().register(this);
  }

  @Override
  protected void finalize() throws Throwable {
    EventBus.getDefault().unregister(this);
    super.finalize();
  }

  @Override
  public void onDispose() {
  }

  /**
   * Field initializers run before the constructor body, so the constructor's timestamp replaces
   * this 0. lastTryConnectTime starting at 0 lets the first retry check pass at once.
   */
  private long reportTime = 0;
  private long lastTryConnectTime = 0;

  @SuppressWarnings("unused")
  public void onEvent(ValueEvent event) {
    switch (event.getType()) {
      case 1:
        reportTime = System.currentTimeMillis();
        break;
    }
  }

  @SuppressWarnings("unused")
  public void onEvent(StatusEvent event) {
    reportTime = System.currentTimeMillis();
  }

  @Override
  public void onException(ExceptionEvent event) {
  }

  @Override
  public void onHandle(MessageEvent event) throws InterruptedException {
    ChatClient socket = appService.getSocket();

    long currTime = System.currentTimeMillis();
    long timeOut = currTime - reportTime;
    long imTimeOut = currTime - lastTryConnectTime;

    if (socket != null && AppCache.currentUser != null) {
      // Example: with the last report 10 s ago and the last attempt 30 s ago, the socket is torn
      // down. With the last attempt only 20 s ago, the else branch still sends a heartbeat.
      if (timeOut > 9000 && imTimeOut > 25000) {
        LogUtil.d("=============timeout");

        appService.closeSocket();
        EventBus.getDefault().postSticky(new ValueEvent(2, socket));

        // wait for the connection to close, giving up after 20 tries
        for (int i = 0; true; ) {
          // Polls up to 20 times, closing and sleeping 1 s between polls, so this thread can block
          // for about 19 s.
          if (socket.getConnection().isClosed()) {
            break;
          }

          i++;
          if (i >= 20) {
            LogUtil.d("=============close timeout");
            break;
          }

          socket.close();
          Thread.sleep(1 * 1000);
        }

        socket = appService.getSocket();

        if (NetworkUtil.isNetAvailable(mContext) && socket == null) {
          // Uses the time taken before the wait loop, so the wait counts toward the next 25 s
          // window.
          lastTryConnectTime = currTime;
          appService.requestToken();
        }
      }
      else {
        LogUtil.d("=============imTime");
        try {
          if (socket.getConnection().isOpen()) {
            // Exceptions are swallowed, so a failed send just waits for the next run.
            socket.send(AppCache.currentUser.userId + "|0");
          }
        }
        catch (Exception e) {
        }
      }
    }
    else if ((currTime - lastTryConnectTime) > 15000 && NetworkUtil.isNetAvailable(mContext)) {
      // Reached when there is no socket or no current user.
      LogUtil.d("=============imTime reTry");
      lastTryConnectTime = currTime;
      appService.requestToken();
    }
  }
}
