/*
 * Fetches red packet details for RedPacketActivity and marks them ready through dataLoaded.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

/**
 * Loads the red packet's title, content and link into packetInfo.
 */
class RedPacketInfoListener extends AgnettyFutureListener {

	RedPacketInfoListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			int code = bundle.getInt("code");
			// Only code 100 sets dataLoaded. Other codes toast the server's msg and leave
			// packetInfo and dataLoaded as they were.
			if (code == 100) {
				// The fields of packetInfo are used as holders: title goes into nickname, content
				// into avatar and link into email.
				activity.packetInfo.nickname = bundle.getString("title");
				activity.packetInfo.avatar = bundle.getString("content");
				activity.packetInfo.email = bundle.getString("link");
				activity.dataLoaded = true;
			} else {
				String msg = bundle.getString("msg");
				TaskUtil.showToast(activity.context, msg);
			}
		} else {
			TaskUtil.showToast(activity.context, R.string.red_share_red_no);
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		// A failure changes nothing and shows nothing.
		super.onException(result);
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}

	private RedPacketActivity activity;

}
