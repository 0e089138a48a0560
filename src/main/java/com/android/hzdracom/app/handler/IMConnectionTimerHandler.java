/*
 * When AppService has no socket, a user is cached and the network is available, onHandle asks
 * AppService to request a token. In every other case it does nothing.
 */
package com.android.hzdracom.app.handler;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.local.LocalHandler;
import com.android.agnetty.utils.NetworkUtil;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.service.AppService;

/**
 * 检查并尝试重新连接IM服务器
 *
 */
public class IMConnectionTimerHandler extends LocalHandler {

    private AppService appService;

    public IMConnectionTimerHandler(Context context) {
        super(context);
        // The Context passed in must be the AppService itself; any other Context makes this cast
        // throw ClassCastException.
        appService = (AppService) context;
    }

    @Override
    public void onHandle(MessageEvent event) {
        if (appService.getSocket() == null && AppCache.currentUser != null && NetworkUtil.isNetAvailable(mContext)) {
            appService.requestToken();
        }
    }

    @Override
    public void onException(ExceptionEvent exceptionEvent) {

    }

    @Override
    public void onDispose() {

    }
}
