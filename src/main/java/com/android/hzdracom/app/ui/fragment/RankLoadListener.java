package com.android.hzdracom.app.ui.fragment;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.CategoryInfo;
import com.android.hzdracom.app.pojo.RankTimeType;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.List;

/**
 * Result of one rank page: start 0 replaces the tab's list, any other start appends to it.
 */
class RankLoadListener extends AgnettyFutureListener {

	final BaseRankFragment fragment;
	final int start;
	final RankTimeType timeType;

	RankLoadListener(BaseRankFragment fragment, int start, RankTimeType timeType) {
		this.fragment = fragment;
		this.start = start;
		this.timeType = timeType;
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
		fragment.listView.stopLoadMore();
		if (result.getAttach() != null) {
			List list = fragment.listOf(timeType);
			if (start == 0) {
				list.clear();
			}
			list.addAll(((CategoryInfo) result.getAttach()).items);
			fragment.setLoaded(timeType);
			// The adapter holds the shown tab's list itself, so a redraw picks up the new rows.
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		fragment.activity.setProgressVisible(false);
		fragment.listView.stopLoadMore();
		TaskUtil.showToast(fragment.activity, R.string.load_failure);
	}
}
