/*
 * Pages through the four feature backgrounds, building a FeatureFragment for each position and
 * marking the final position as last, so only that page shows the start button.
 */
package com.android.hzdracom.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hzdracom.app.R;

public class FeaturePagerAdapter extends FragmentPagerAdapter {

    private int pageCount;
    private static final int[] FEATURE_BACKGROUNDS =
            new int[] { R.drawable.feature_background1, R.drawable.feature_background2,R.drawable.feature_background3,R.drawable.feature_background4 };

    public FeaturePagerAdapter(FragmentManager fm) {
        super(fm);
        pageCount = FEATURE_BACKGROUNDS.length;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int i) {
        // The modulo keeps the index inside the array; with four pages, position 3 gets isLast
        // true.
        return FeatureFragment.newInstance(FEATURE_BACKGROUNDS[i % FEATURE_BACKGROUNDS.length ],
                i == pageCount - 1 ? true : false);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Pages have no titles.
        return "";
    }
}
