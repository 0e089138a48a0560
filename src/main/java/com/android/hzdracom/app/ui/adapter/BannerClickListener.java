/*
 * Handles a tap on a banner from either banner adapter, keeping only that adapter's context.
 * Activity banners open WebActivity with the banner title and data0 as the url. App banners send a
 * VIEW intent with data0 parsed as a URI, and any other type does nothing.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.ui.activity.WebActivity;
import com.android.hzdracom.app.util.TaskUtil;

class BannerClickListener implements View.OnClickListener {
    final Context context;
    final BannerInfo banner;

    BannerClickListener(BannerAdapter adapter, BannerInfo banner) {
        this.context = adapter.context;
        this.banner = banner;
    }

    BannerClickListener(BannerListAdapter adapter, BannerInfo banner) {
        this.context = adapter.context;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        switch (banner.type) {
        case BANNER_TYPE_ACTIVITY:
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", banner.title);
            intent.putExtra("url", banner.data0);
            context.startActivity(intent);
            break;
        case BANNER_TYPE_APP:
            // If parsing or starting the VIEW intent throws, for example when no installed app
            // handles the URI, a toast is shown instead of crashing.
            try {
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse(banner.data0);
                intent2.setData(url);
                context.startActivity(intent2);
            } catch (Exception e) {
                TaskUtil.showToast(context, "对不起，您访问的页面不存在");
            }
            break;
        default:
            break;
        }
    }

}
