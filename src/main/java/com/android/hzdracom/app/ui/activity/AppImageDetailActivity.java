/*
 * Shows screenshots in a looping pager. The image URLs and the start position come from the intent
 * extras. The images go through an ImagePagerAdapter wrapped in an InfinitePagerAdapter, and a dot
 * indicator is set up with the same count.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.adapter.ImagePagerAdapter;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.view.InfinitePagerAdapter;
import com.android.hzdracom.app.ui.view.LoopPageIndicator;
import com.android.hzdracom.app.ui.view.LoopViewPager;

public class AppImageDetailActivity extends BaseActivity {
    LoopViewPager pager;
    LoopPageIndicator indicator;
    private ImagePagerAdapter imageAdapter;
    private InfinitePagerAdapter infiniteAdapter;

    private void setupPager() {
        indicator = (LoopPageIndicator) findViewById(R.id.task_list_id_indicator);
        pager = (LoopViewPager) findViewById(R.id.task_list_id_banner);
        Bundle bundle = this.getIntent().getExtras();
        // getExtras() is used without a null check, so the intent must carry extras.
        String temp = bundle.getString("images");
        // A missing "count" reads as 0. The same value is the indicator's starting position and
        // the pager's first item.
        int count = bundle.getInt("count");
        String[] data = null;
        // "images" is a comma-separated list. A missing or empty string
        // leaves data null, so the pager stays unbound.
        if (!TextUtils.isEmpty(temp)) {
            data = temp.split(",");
        }
        if (data != null) {
            indicator.configure(count, data.length, R.drawable.indicator_dot_normal, R.drawable.indicator_dot_focus);
            imageAdapter = new ImagePagerAdapter(getApplicationContext(), data);
            // The infinite adapter wraps the plain image adapter, so the pager can loop past the
            // last image back to the first.
            infiniteAdapter = new InfinitePagerAdapter(imageAdapter);
            pager.setInfinateAdapter(infiniteAdapter);
            pager.setCurrentItem(count);
            // The listener gets the real image count, not the infinite adapter's size, so
            // positions can be mapped back to dots.
            pager.setOnPageChangeListener(new AppImageDetailPageListener(this, data.length));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_image_detail_activity);
        setBackVisible(true);
        setTitleText(getString(R.string.app_image_title));
        setupPager();
    }
}
