package com.android.hzdracom.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.ui.activity.WebActivity;

class BannerClickListener implements View.OnClickListener {

    final BannerListAdapter adapter;
    final BannerInfo banner;

    BannerClickListener(BannerListAdapter adapter,BannerInfo banner){
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Only BANNER_TYPE_ACTIVITY reacts, and other types do nothing. The title and url go to
        // WebActivity as the "title" and "url" extras.
        switch (banner.type){
            case BANNER_TYPE_ACTIVITY:
                Intent intent = new Intent(adapter.context,WebActivity.class);
                intent.putExtra("title",banner.title);
                intent.putExtra("url",banner.url);
                adapter.context.startActivity(intent);

                break;
        }

    }
}
