/*
 * Feeds a list of BannerInfo entries to a ListView, one task banner row per entry with an image, a
 * title, an optional description and a remaining-time label. getView reuses rows through a
 * BannerViewHolder kept as the view tag, fills it from the entry at that position and attaches a
 * BannerClickListener to the image. setBanners swaps the whole list and redraws, and a null list
 * shows no rows.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class BannerListAdapter extends BaseAdapter {

    /**
     * Used by setLeftTimeText to format the hour and day strings.
     */
    Context context;
    private LayoutInflater inflater;
    private List banners;

    /**
     * Hides the label when no time is left, shows hours below 24, and otherwise shows whole days
     * by integer division, so 47 hours shows 1 day and 48 shows 2.
     */
    private void setLeftTimeText(TextView leftTimeText, int leftHours)
    {
        if(leftHours <= 0){
            leftTimeText.setVisibility(View.GONE);
        }else if(leftHours < 24){
            // Here leftHours is already between 1 and 23, so the modulo leaves it as it is, e.g. 5
            // stays 5.
            int hour = leftHours%24;
            leftTimeText.setVisibility(View.VISIBLE);
            leftTimeText.setText(context.getString(R.string.task_banner_left_hour,hour));
        }else{
            // leftHours/24 is integer division and is already truncated before rounding, so 71
            // hours gives 2.
            int day = Math.round(leftHours/24);
            leftTimeText.setVisibility(View.VISIBLE);
            leftTimeText.setText(context.getString(R.string.task_banner_left_day,day));
        }
    }


    public BannerListAdapter(Context context, List banners) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.banners = banners;
    }

    /**
     * Keeps the given list reference and notifies, so the ListView asks getCount and getView
     * again.
     */
    public void setBanners(List banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BannerViewHolder viewHolder;
        // New rows inflate the layout and look up the four child views once; recycled rows take
        // the holder from the tag, so the tag must be set in this branch.
        if (view == null) {
            view = inflater.inflate(R.layout.task_banner_list_item, null);
            viewHolder = new BannerViewHolder(this);
            viewHolder.icon = (ImageView) view.findViewById(R.id.task_banner_id_image);
            viewHolder.titleText = (TextView) view.findViewById(R.id.task_banner_id_title);
            viewHolder.leftTimeText = (TextView) view.findViewById(R.id.task_banner_id_left_time);
            viewHolder.detailText = (TextView) view.findViewById(R.id.task_banner_id_XXXXXXXXX);

            view.setTag(viewHolder);
        } else {
            viewHolder = (BannerViewHolder) view.getTag();
        }

        // Entries must be BannerInfo, since the raw List is cast at each position.
        BannerInfo info = (BannerInfo) banners.get(i);
        AppImageLoader.getInstance().displayImageWithPlaceholder(viewHolder.icon, info.imgUrl,
                R.drawable.task_banner_loading_image01);
        viewHolder.titleText.setText(info.title);
        // Both branches set visibility because a recycled row may still carry the previous entry's
        // state.
        if (TextUtils.isEmpty(info.desc)) {
            viewHolder.detailText.setVisibility(View.GONE);
        } else {
            viewHolder.detailText.setText(info.desc);
            viewHolder.detailText.setVisibility(View.VISIBLE);
        }

        // A new listener on each bind ties the click to the entry this row now shows, not the one
        // the recycled view showed before.
        viewHolder.icon.setOnClickListener(new BannerClickListener(this,info));
        setLeftTimeText(viewHolder.leftTimeText,info.left);
        return view;
    }
}
