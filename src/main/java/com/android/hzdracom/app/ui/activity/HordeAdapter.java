/*
 * Builds the horde menu grid cells from activity.menuItems. Each cell shows the item's iconRes as
 * the icon's background and its title. Inflated cells keep a HordeHolder in their tag so recycled
 * cells reuse the views already looked up.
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
import com.android.hzdracom.app.pojo.HordeMenuItem;

class HordeAdapter extends BaseAdapter {
	final HordeActivity activity;
	private LayoutInflater inflater;

	public HordeAdapter(HordeActivity ctx, Context context) {
		activity = ctx;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return activity.menuItems.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position; getView reads menuItems directly
	 * instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		HordeHolder holder;
		// A null view means a new cell is needed; otherwise the holder saved by setTag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.horde_activity_item, null);
			holder = new HordeHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.horder_gridview_icon);
			holder.text = (TextView) view.findViewById(R.id.horder_gridview_txt);
			view.setTag(holder);
		} else {
			holder = (HordeHolder) view.getTag();
		}

		HordeMenuItem item = (HordeMenuItem) activity.menuItems.get(position);
		holder.icon.setBackgroundResource(item.iconRes);
		holder.text.setText(item.title);

		return view;
	}
}
