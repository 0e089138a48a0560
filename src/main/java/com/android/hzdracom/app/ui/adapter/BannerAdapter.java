/*
 * Supplies banner pages to a pager, building each page as a new ImageView for one BannerInfo with
 * a click listener and a default or loading picture. Pages are added to the container in
 * instantiateItem and removed in destroyItem. They are matched by identity because the view itself
 * is returned as the page key.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.agnetty.utils.DeviceUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.ui.view.BasePagerAdapter;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

public class BannerAdapter extends BasePagerAdapter {
	Context context;
	private List items;
	private int bannerHeight;
	private int width;

	public BannerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		width = DeviceUtil.getDevice(context).getWidth();
		bannerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.banner_item_height);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BannerInfo bannerInfo = (BannerInfo) items.get(position);

		ImageView view = new ImageView(context);
		view.setOnClickListener(new BannerClickListener(this, bannerInfo));
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(view);
		// A null or empty imgUrl keeps the default picture and never reaches the image loader.
		if (TextUtils.isEmpty(bannerInfo.imgUrl)) {
			view.setImageResource(R.drawable.task_banner_default_image01);
		} else {

			// The loading drawable is shown first so the page is not blank while the loader
			// fetches imgUrl.
			view.setImageResource(R.drawable.task_banner_loading_image01);
			AppImageLoader.getInstance().displayImageWithPlaceholder(view, bannerInfo.imgUrl, 0);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

}
