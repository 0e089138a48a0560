/*
 * Shows the host activity's progress indicator while the ad index request runs and hides it when
 * the request ends either way. An attached Intent replaces the fragment's ad list with its "ads"
 * extra and redraws the adapter. A missing attachment or an exception shows a load-failure toast,
 * except an AgnettyException with code 100, which opens the activity's dialog instead.
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

/**
 * Share-ad index reply: an Intent with the "ads" list.
 */
class SpreadIndexListener extends AgnettyFutureListener {

	final SpreadFragment fragment;

	SpreadIndexListener(SpreadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		fragment.activity.setProgressVisible(true);
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		fragment.activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			ArrayList ads = ((Intent) result.getAttach()).getParcelableArrayListExtra("ads");
			// Clearing first replaces the rows instead of appending, so a repeated load does not
			// duplicate ads.
			fragment.ads.clear();
			fragment.ads.addAll(ads);
			fragment.adapter.notifyDataSetChanged();
		} else {
			TaskUtil.showToast(fragment.activity, R.string.load_failure);
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		fragment.activity.setProgressVisible(false);
		Exception e = result.getException();
		if (e instanceof AgnettyException && ((AgnettyException) e).getCode() == 100) {
			fragment.activity.showDialog();
		} else {
			TaskUtil.showToast(fragment.activity, R.string.load_failure);
		}
	}
}
