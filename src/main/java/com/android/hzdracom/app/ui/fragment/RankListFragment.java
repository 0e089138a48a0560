/*
 * Ranking of people with three time tabs, week, month and total, built on BaseRankFragment, which
 * holds the tab buttons, the adapter, one list per tab and the load flags. A tab click highlights
 * its button, points the adapter at that tab's list and asks for page 0 if the tab's flag says it
 * still needs loading. Load-more pages the selected tab from its current size, and the week tab
 * loads first.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.RankTimeType;
import com.android.hzdracom.app.pojo.RankType;

public class RankListFragment extends BaseRankFragment{

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_fragment_id_week://按周点击处理
			// selectedTab is 1 for week, 2 for month and 3 for total; onLoadMore uses it to pick
			// the list.
			selectedTab=1;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_press);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			adapter.setItems(weekList);
			if(weekToLoad){
				loadRank(0,RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_WEEK);
			}
			break;
		case R.id.rank_fragment_id_month://按月点击处理
			selectedTab=2;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_press);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			adapter.setItems(monthList);
			if(monthToLoad){
				loadRank(0,RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_MONTH);
			}
			break;
		case R.id.rank_fragment_id_total://总榜点击处理
			selectedTab=3;
			weekButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			monthButton.setBackgroundResource(R.drawable.rank_type_button_normal);
			totalButton.setBackgroundResource(R.drawable.rank_type_button_press);
			adapter.setItems(totalList);
			if(totalToLoad){
				loadRank(0,RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_TOTAL);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Nothing loads while progress is visible, and an empty tab never pages here; its first
		// page comes from the tab click or loadFirstPage. With 20 month rows the call is loadRank
		// with offset 20 for the month type.
		if(!activity.isProgressVisible()){
			if(selectedTab==1){//按周加载数据
				if(weekList.size()>0){
					loadRank(weekList.size(),RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_WEEK);
				}
			}else if(selectedTab==2){//按月加载数据
				if(monthList.size()>0){
					loadRank(monthList.size(),RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_MONTH);
				}
			}else if(selectedTab==3){//总榜加载数据
				if(totalList.size()>0){
					loadRank(totalList.size(),RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_TOTAL);
				}
			}
		}
	}

	@Override
	protected void loadFirstPage() {
		loadRank(0,RankType.RANK_TYPE_PEOPER,RankTimeType.RANK_TIME_TYPE_WEEK);
	}
}
