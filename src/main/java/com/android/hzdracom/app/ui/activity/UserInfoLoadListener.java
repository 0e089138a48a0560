/*
 * Fills RankActivity's user header from the CategoryInfo attached to the result, combined with the
 * cached user's avatar and id.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.CategoryInfo;
import com.android.hzdracom.app.util.AppImageLoader;

class UserInfoLoadListener extends AgnettyFutureListener {

	UserInfoLoadListener(RankActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			CategoryInfo categoryInfo = (CategoryInfo) result.getAttach();
			// With no cached user, this passes a null URL along with the default head picture, and
			// the id line reads "ID:null".
			AppImageLoader.getInstance().displayRoundImage(activity.userAvatar, AppCache.currentUser != null ? AppCache.currentUser.headUrl : null, R.drawable.app_user_head_pic);
			activity.userName.setText(categoryInfo.name);
			activity.userIdText.setText("ID:"
					+ (AppCache.currentUser != null ? AppCache.currentUser.userId
							: null));
			// CategoryInfo fields carry other values here: pageNo is the score, total is the first
			// tab's number, and count is both the second tab's number and rank. For example,
			// pageNo 35 sets score to "35".
			activity.scoreText.setText(activity.getString(
					R.string.task_app_text_score, categoryInfo.pageNo));
			activity.score = "" + categoryInfo.pageNo;
			activity.firstTabText.setText("" + categoryInfo.total);
			activity.secondTabText.setText("" + categoryInfo.count);
			activity.rank = "" + categoryInfo.count;
			// The progress view is hidden only on a non-null result; a null attachment or a
			// failure leaves it as it was.
			activity.setProgressVisible(false);
		}
		// 当前用户排行
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}

	private RankActivity activity;
}
