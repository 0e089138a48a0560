/*
 * Shows the total-type ranking in week, month and total tabs, using the lists, buttons, adapter
 * and loadRank inherited from BaseRankFragment. The first page is the week board. A tab click
 * swaps the adapter to that tab's list and may reload it, and load-more requests the next page for
 * the selected tab.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.RankType;
import com.android.hzdracom.app.pojo.RankTimeType;

public class ScoreRankFragment extends BaseRankFragment {

	@Override
	public void onRefresh() {

	}

	@Override
	protected void loadFirstPage() {

		loadRank(0, RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_WEEK);
	}

	@Override
	public void onLoadMore() {

		// Paging is skipped while the activity shows its progress indicator.
		if(!activity.isProgressVisible()) {
			
			if(selectedTab == 1) {
				
				// The list size is the next offset, so 20 loaded week entries request from 20. An
				// empty list is never paged here; its first page comes from loadFirstPage or a tab
				// click.
				if(weekList.size() > 0) {
					
					loadRank(weekList.size(), RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_WEEK);		
				}
			} else if(selectedTab == 2) {
				
				if(monthList.size() > 0) {
					
					loadRank(monthList.size(), RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_MONTH);	
				}
			} else if(selectedTab == 3) {
				
				if(totalList.size() > 0) {
					
					loadRank(totalList.size(), RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_TOTAL);	
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.rank_fragment_id_week:
			selectedTab = 1;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_press);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			// The adapter shows the tab's current list before any reload, so switching tabs
			// displays the entries already held at once.
			adapter.setItems(weekList);
			// Restarts from offset 0, but only when weekToLoad is already set.
			if(weekToLoad) {
				loadRank(0, RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_WEEK);
			}
			break;
		case R.id.rank_fragment_id_month:
			selectedTab = 2;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_press);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			adapter.setItems(monthList);
			if(monthToLoad) {
				loadRank(0, RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_MONTH);	
			}
			break;
		case R.id.rank_fragment_id_total:
			selectedTab = 3;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_press);
			adapter.setItems(totalList);
			if(totalToLoad) {
				loadRank(0, RankType.RANK_TYPE_TOTAL, RankTimeType.RANK_TIME_TYPE_TOTAL);	
			}
			break;
		}
	}

}
