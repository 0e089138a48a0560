/*
 * Feeds the banner request into the task banner activity. Progress shows on start and hides on
 * completion or failure.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

import java.util.ArrayList;

class TaskBannerResultListener extends AgnettyFutureListener {

	//访问外部类
	final TaskBannerActivity activity;

	TaskBannerResultListener(TaskBannerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			// The payload replaces the activity's banner list even when that list is empty. Only a
			// non-empty list reaches the adapter and marks the activity as loaded.
			activity.banners = (ArrayList) result.getAttach();
			if (activity.banners != null && activity.banners.size() > 0) {
				activity.bannerAdapter.setBanners(activity.banners);
				activity.isLoaded = true;
			}
		}
	}
	
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
	}
	
	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}
}
