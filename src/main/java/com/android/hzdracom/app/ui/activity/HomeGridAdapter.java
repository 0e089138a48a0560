/*
 * Builds the home grid cells from activity.apps and recycles inflated cells through a
 * HomeGridHolder stored as the view tag. Each cell shows the app icon through AppImageLoader, the
 * app name, and a reward total summed from the comma-separated scores string.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.util.AppImageLoader;

class HomeGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
        final HomeActivity activity;

	public HomeGridAdapter(HomeActivity ctx, Context context) {
		activity = ctx;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return activity.apps.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		HomeGridHolder holder;
		// Only a fresh cell is inflated and has its views looked up; a recycled cell reuses the
		// holder saved in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.home_activity_gridview_item, null);
			holder = new HomeGridHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.home_gridview_icon);
			holder.name = (TextView) view.findViewById(R.id.home_gridview_name);
			holder.score = (TextView) view.findViewById(R.id.home_gridview_score);
			view.setTag(holder);
		} else {
			holder = (HomeGridHolder) view.getTag();
		}

		AppInfo item = (AppInfo) activity.apps.get(position);
		AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, item.icon, 0);
		holder.name.setText(item.appName);

		// Sums every comma-separated entry after trimming spaces, so "10, 20,5" gives 35 and the
		// cell shows "+35钻". A non-numeric entry makes Integer.valueOf throw.
		int money = 0;
		String[] moneys = item.scores.split(",");
		for (String tempStr : moneys) {
			money += Integer.valueOf(tempStr.trim());
		}
		holder.score.setText("+" + money + "钻");

		return view;
	}
}
