/*
 * Shows WifiboxLoginActivity's users as a grid of avatars. Each cell reuses its ViewHolder through
 * the view tag and picks an icon drawable from the user's code. Each cell also gets a click
 * listener that logs in as that user. getItem and getItemId always return null and 0, so items are
 * read from users directly.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.OperationResult;

import java.util.List;

class WifiboxLoginAdapter extends BaseAdapter {

	final WifiboxLoginActivity activity;

	/**
	 * Holds OperationResult entries and is used as passed in, so changes to the list show up after
	 * notifyDataSetChanged.
	 */
	private List users;

	/**
	 * Package-visible so WifiboxLoginClickListener and WifiboxLoginListener can use it through
	 * their owner chain for the request, preferences, toasts and startActivity.
	 */
	Context context;

	private LayoutInflater inflater;

	public WifiboxLoginAdapter(WifiboxLoginActivity activity, List users,
			Context context) {
		this.activity = activity;
		this.users = users;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled cell: the layout is inflated and its
		// ImageView is cached in a new holder stored as the tag. Otherwise the tag already holds
		// the holder from that earlier inflate.
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.wifibox_gridview_item, null);
			holder = new ViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.wifibox_user_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OperationResult item = (OperationResult) users.get(position);
		// Codes 1 to 9 pick wifibox_user_icon1 to wifibox_user_icon9. Any other code sets no
		// background, so the cell keeps whatever background it had before.
		switch (item.code) {
		case 1:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon1);
			break;
		case 2:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon2);
			break;
		case 3:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon3);
			break;
		case 4:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon4);
			break;
		case 5:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon5);
			break;
		case 6:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon6);
			break;
		case 7:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon7);
			break;
		case 8:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon8);
			break;
		case 9:
			holder.imageView.setBackgroundResource(R.drawable.wifibox_user_icon9);
			break;
		}
		// 为头像添加点击事件
		holder.imageView.setOnClickListener(new WifiboxLoginClickListener(this,
				item));
		return convertView;
	}

}
