/*
 * Fills the horde screen from the Bundle attached to a finished request: total profit, member
 * count, level degree, an optional notice, and a row of tool icons. An AgnettyException with code
 * 100 makes the activity show its dialog; other failures change nothing.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.util.AppImageLoader;

/**
 * 获取游牧民族信息
 * 
 */
class HordeInfoListener extends AgnettyFutureListener {
	final HordeActivity activity;

	HordeInfoListener(HordeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		if (result.getAttach() != null) {
			Bundle data = (Bundle) result.getAttach();
			activity.profitText.setText(data.getInt("total", 0) + "");
			activity.count = data.getInt("num", 0);
			activity.peopleText.setText(Html.fromHtml(activity.getString(R.string.horder_people_num, activity.count)));
			// "degree" must be present and numeric, or Float.parseFloat throws.
			float degree = Float.parseFloat(data.getString("degree"));
			activity.showLevel(degree);
			String notice = data.getString("notice");
			// An empty or missing notice leaves the notice layout's visibility as it was.
			if (!TextUtils.isEmpty(notice)) {
				activity.noticeLayout.setVisibility(View.VISIBLE);
				activity.noticeText.setText(notice);
			}
                        
			String[] tools = data.getStringArray("tools");
			// Icons are square at the row's current height k, with a left margin of 0.3k; k=40
			// gives 40x40 icons with a 12 px margin. Existing children are reused by position, and
			// only missing ones are created.
			int k = activity.userPropLayout.getHeight();
			int j = 0;
			for (; j < tools.length; j++) {
				ImageView icon = (ImageView) activity.userPropLayout.getChildAt(j);
				if (icon == null) {
					icon = new ImageView(activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(k, k);
					params.leftMargin = (int) (k * 0.3);
					activity.userPropLayout.addView(icon, params);
				}
				AppImageLoader.getInstance().displayImage(icon, tools[j]);
			}

			// Removes icons left over from a longer earlier list, so 5 children and 3 tools
			// removes views 3 and 4.
			int l = activity.userPropLayout.getChildCount();
			if (l > j) {
				activity.userPropLayout.removeViews(j, l - j);
			}
		}
	}

	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		Exception e = result.getException();
		if (e instanceof AgnettyException) {
			AgnettyException exception = (AgnettyException) e;
			if (exception.getCode() == 100)
				activity.showDialog();
		}
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
	}
}
