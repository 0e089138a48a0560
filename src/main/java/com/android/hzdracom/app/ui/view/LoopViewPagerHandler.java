package com.android.hzdracom.app.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Auto scroll of LoopViewPager. Message 0 moves to the next page and posts itself again after
 * autoScrollDelay; message 1 (touch released) waits autoScrollDelay before the next move.
 */
class LoopViewPagerHandler extends Handler {
	final LoopViewPager pager;

	LoopViewPagerHandler(LoopViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!LoopViewPager.autoScrolling || LoopViewPager.userTouching)
			return;
		if (msg.what == 0)
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		removeMessages(0);
		sendEmptyMessageDelayed(0, pager.autoScrollDelay);
	}
}
