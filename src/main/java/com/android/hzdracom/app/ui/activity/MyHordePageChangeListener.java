/*
 * Keeps the two tab headers of MyHordeActivity in step with its ViewPager. Each page selection
 * records the new index in currentTab and moves the yellow background and white text onto the
 * matching header. The scroll callbacks do nothing.
 */
package com.android.hzdracom.app.ui.activity;

import android.support.v4.view.ViewPager;

import com.android.hzdracom.app.R;

class MyHordePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int tab) {
        // 得到当前界面
        activity.currentTab = tab;
        // Page 0 highlights the char header and dims contacts, and page 1 does the reverse. Any
        // other index only updates currentTab and leaves the colors unchanged.
        switch (activity.currentTab) {
            case 0:
                activity.charLayout.setBackgroundResource(R.color.rank_activity_color_yellow);
                activity.contactsLayout.setBackgroundResource(R.color.single_user_color2);
                activity.charText.setTextColor(activity.getResources().getColor(R.color.common_color_white));
                activity.contactsText.setTextColor(activity.getResources().getColor(R.color.common_color_black));
                break;
            case 1:
                activity.charLayout.setBackgroundResource(R.color.single_user_color2);
                activity.contactsLayout.setBackgroundResource(R.color.rank_activity_color_yellow);
                activity.charText.setTextColor(activity.getResources().getColor(R.color.common_color_black));
                activity.contactsText.setTextColor(activity.getResources().getColor(R.color.common_color_white));
                break;
            default:
                break;
        }
    }

    MyHordePageChangeListener(MyHordeActivity activity) {
        this.activity = activity;
    }

    final MyHordeActivity activity;
}
