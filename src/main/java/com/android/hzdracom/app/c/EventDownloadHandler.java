/*
 * Turns status-coded MessageEvents into commits on the event's future: start, progress or
 * completion. It passes exceptions on as exception commits. Disposal does nothing.
 */
package com.android.hzdracom.app.c;

import android.content.Context;

import com.android.agnetty.core.event.ExceptionEvent;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.utils.LogUtil;

public class EventDownloadHandler extends DownloadHandler {

	public EventDownloadHandler(Context context) {
		super(context);
	}
	
	@Override
	public void onDispose() {
		
	}

	@Override
	public void handleMessage(MessageEvent event) {
		// Status 1 commits start. Status 2 commits progress and needs an Integer as event data.
		// Status 3 commits completion with the event data. Any other status is ignored.
		switch (event.getStatus()) {
			case 1: {
				event.getFuture().commitStart(null);
				LogUtil.d("DownloadBaodianHandler commitStart-----");
			}
			break;
			case 2: {
				event.getFuture().commitProgress(null, (Integer)event.getData());
				LogUtil.d("DownloadBaodianHandler commitProgress-----");
			}
			break;
			case 3: {
				event.getFuture().commitComplete(event.getData());
				LogUtil.d("DownloadBaodianHandler commitComplete-----");
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	public boolean isRetryMismatch(MessageEvent event, int times) {
		// Casts the event's future to AppDownloadTask. With retry 3, times 3 gives false and times
		// 2 gives true.
		return times != ((AppDownloadTask) event.getFuture()).getRetry();
	}
	
	@Override
	public void onException(ExceptionEvent event) {
		event.getFuture().commitException(null, event.getException());
	}

}
