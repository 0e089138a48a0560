/*
 * Fills RcmdTaskActivity with the task detail returned by the request. It copies detailId, rule,
 * url and desc from the attached Bundle into the activity, reveals the root view and renders the
 * rule as HTML.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.StringUtil;

class RcmdTaskDetailListener extends AgnettyFutureListener {

	RcmdTaskDetailListener(RcmdTaskActivity activity) {
		this.activity = activity;
	}

	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		activity.setProgressVisible(false);
		if (result.getAttach() != null) {
			Bundle bundle = (Bundle) result.getAttach();
			activity.detailId = bundle.getString("detailId");
			activity.rule = bundle.getString("rule");
			activity.apkUrl = bundle.getString("url");
			activity.shareText = bundle.getString("desc");
			activity.rootView.setVisibility(View.VISIBLE);
			// 条领信息
			activity.ruleView.setText(Html.fromHtml(StringUtil.nullToEmpty(activity.rule)));
			// 积分信息
			activity.score = bundle.getString("score");
			// score is optional: when the Bundle has none, the score view is hidden rather than
			// showing an empty value.
			if (activity.score != null) {
				activity.showScore(activity.score);
				activity.scoreView.setVisibility(View.VISIBLE);
			} else {
				activity.scoreView.setVisibility(View.GONE);
			}
		}
	}

	public void onException(AgnettyResult result) {
		super.onException(result);
		// On failure only the spinner is hidden; the root view and the fields are left as they
		// were.
		activity.setProgressVisible(false);
	}

	public void onStart(AgnettyResult result) {
		super.onStart(result);
		// The spinner appears only while rule is blank, as on the first load; once a rule has been
		// filled in, a reload refreshes without it.
		if(StringUtil.isBlank(activity.rule)){
			activity.setProgressVisible(true);
		}
	}

	private RcmdTaskActivity activity;
}
