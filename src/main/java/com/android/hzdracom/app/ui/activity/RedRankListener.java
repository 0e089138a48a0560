/*
 * Loads the red-packet ranking into RedRankActivity. Starting the request shows the progress view,
 * and completion or failure hides it. A non-empty list replaces rankList, the first three entries
 * go to fillTopThree and the rest to the adapter, and titleView2 tells whether the current user is
 * listed.
 */
package com.android.hzdracom.app.ui.activity;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.ReplyInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

class RedRankListener extends AgnettyFutureListener {

	RedRankListener(RedRankActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			ArrayList<ReplyInfo> rList = (ArrayList<ReplyInfo>) result
					.getAttach();
			
			// An empty list leaves the previous ranking and title untouched; only a null
			// attachment shows the no-rank toast.
			if (rList != null && !rList.isEmpty()) {
				//加载数组之前清除原有数据
				activity.rankList.clear();
				activity.rankList.addAll(rList);
				 // The adapter is handed the entries after the top three, or an empty list when
				 // there are three or fewer; fillTopThree runs either way.
				 if(activity.rankList.size()>3){
					 
					 activity.adapter.setItems(new ArrayList(activity.rankList.subList(3, activity.rankList.size())));
				 }else{
					 activity.adapter.setItems(new ArrayList());
				 }
				 activity.fillTopThree();
				// 查询用户是否在排行榜并显示
				 for(int i=0; i<rList.size() ;i++){
					 ReplyInfo info=rList.get(i);
					 String userId=info.content;
					 // Needs AppCache.currentUser to be set before the ranking loads.
					 if(AppCache.currentUser.userId.equals(userId)){
						 activity.titleView2.setText("亲，您已被列入榜单，快来看看吧！");
						 break;
					 }else{
						 activity.titleView2.setText("亲，您暂未进入榜单，还需努力哦！");
					 }
				 }
			}
		} else {
			TaskUtil.showToast(activity.context, R.string.red_no_rank);
		}
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		activity.setProgressVisible(false);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			// Code 100 opens the activity's dialog; all other failures show load_failure.
			if (((AgnettyException) e).getCode() == 100) {
				activity.showDialog();
			} else {
				TaskUtil.showToast(activity.context, R.string.load_failure);
			}
		} else {
			TaskUtil.showToast(activity.context, R.string.load_failure);
		}
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
		activity.setProgressVisible(true);
	}

	private RedRankActivity activity;
}
