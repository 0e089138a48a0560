/*
 * Pages through an array of image URLs, one ImageView per page, each loaded with a default
 * placeholder. Each page's view also serves as the page's key object. isViewFromObject can
 * therefore match by identity, and destroyItem removes exactly the view that instantiateItem
 * added.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.view.BasePagerAdapter;
import com.android.hzdracom.app.util.AppImageLoader;

/**
 * @Description: 图片页面适配器
 */
public class ImagePagerAdapter extends BasePagerAdapter {
	private Context context;
	private String[] imageUrls;
	
	public ImagePagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// A null array gives zero pages rather than an exception.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the page in both directions, without keeping its
		// aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView);
		AppImageLoader.getInstance().displayImageWithPlaceholder(imageView, imageUrls[position], R.drawable.app_default_image);
		// Returning the view itself as the key is what lets isViewFromObject compare with == and
		// destroyItem cast the key back to a View.
		return imageView;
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
