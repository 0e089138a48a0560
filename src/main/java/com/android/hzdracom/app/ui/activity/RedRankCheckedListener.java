/*
 * Switches RedRankActivity between its two rankings when a radio button is checked. red_good_rank
 * sets rankType 1 and red_rich_rank sets 2, then the ranking reloads.
 */
package com.android.hzdracom.app.ui.activity;

import android.widget.RadioGroup;

import com.android.hzdracom.app.R;

class RedRankCheckedListener implements RadioGroup.OnCheckedChangeListener {

	RedRankCheckedListener(RedRankActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg1) {
		case R.id.red_good_rank:
			activity.rankType = 1;
			// The checked button's text turns white and the other takes the unselected colour. Ids
			// other than these two buttons change nothing.
			activity.loadRank();
			activity.goodRankButton.setTextColor(activity.getResources().getColor(R.color.common_color_white));
			activity.richRankButton.setTextColor(activity.getResources().getColor(R.color.task_record_button_click_color));
			break;
		case R.id.red_rich_rank:
			activity.rankType = 2;
			activity.loadRank();
			activity.goodRankButton.setTextColor(activity.getResources().getColor(R.color.task_record_button_click_color));
			activity.richRankButton.setTextColor(activity.getResources().getColor(R.color.common_color_white));
			break;
		default:
			break;
		}
	}

	private RedRankActivity activity;
}
