/*
 * Feeds a three-column prop shop list from the fragment's shared list of PropInfo entries, reading
 * that list on every count, item and row request. Rows are inflated once and then recycled through
 * a view holder kept in the row's tag. Each call rebinds icon, texts and the buy button from the
 * current entry, and buy clicks go to the fragment's listener.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.DisplayUtil;

class PropShopAdapter extends BaseAdapter {

	private int itemSize;
	final PropShopFragment shopFragment;
	
	public PropShopAdapter(PropShopFragment fragment) {
		shopFragment = fragment;
		// A screen width of 0 means DisplayUtil has not been set up yet, so it is initialised from
		// the fragment's activity before the width is read.
		if(DisplayUtil.screenWidth == 0) {
			
			DisplayUtil.init(fragment.activity);
		}
		// This is the icon height for one of three columns after 12dp is taken off the screen
		// width; for example, a 1080 px width with 36 px for 12dp gives (1080 - 36) / 3 = 348.
		itemSize = (DisplayUtil.screenWidth - DisplayUtil.dp2px(12.0F)) / 3;
	}
	@Override
	public int getCount() {
		
		return shopFragment.list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return shopFragment.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropInfo propInfo = (PropInfo) shopFragment.list.get(position);
		PropViewHolder holder = null;
		// The holder, the click listener and the fixed icon height are set only when a new row is
		// inflated, and recycled rows keep them.
		if(convertView == null) {
			
			holder = new PropViewHolder(shopFragment);
			convertView = LinearLayout.inflate(shopFragment.activity, R.layout.prop_shop_item, null);
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView.findViewById(R.id.prop_icon);
			holder.days = (TextView) convertView.findViewById(R.id.prop_days);
			holder.parentPercent = (TextView) convertView.findViewById(R.id.prop_parent_percent);
			holder.waPercent = (TextView) convertView.findViewById(R.id.prop_wapercent);
			holder.name = (TextView) convertView.findViewById(R.id.prop_name);
			holder.score = (TextView) convertView.findViewById(R.id.prop_score);
			holder.fee = (TextView) convertView.findViewById(R.id.prop_fee);
			holder.buy = (TextView) convertView.findViewById(R.id.prop_buy);
			holder.buyNum = (TextView) convertView.findViewById(R.id.prop_buy_num);
			holder.left = (TextView) convertView.findViewById(R.id.prop_left);
			holder.buy.setOnClickListener(shopFragment.clickListener);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			layoutParams.height = itemSize;
			holder.icon.setLayoutParams(layoutParams);
		} else {
			holder = (PropViewHolder) convertView.getTag();
		}

		AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, propInfo.iconUrl, 0);
		holder.days.setText(propInfo.days+"天有效");
		holder.parentPercent.setText("+" + propInfo.parentPercent);
		holder.waPercent.setText("+" + propInfo.waPercent);
		holder.name.setText(propInfo.name);
		holder.fee.setText("现价:" + propInfo.fee + "钻");
		holder.score.setText("原价:" + propInfo.score + "钻");
		holder.buyNum.setText("已售" + propInfo.buyNum + "件");
		holder.left.setText(propInfo.left);
		// The tag lets the shared click listener tell which item's button was pressed.
		holder.buy.setTag(propInfo);
		// Stock left is toolNum minus buyNum; with 10 made and 10 sold, the button reads sold out
		// and is disabled.
		if(propInfo.toolNum - propInfo.buyNum > 0) {
			
			holder.buy.setText("购买");
			holder.buy.setEnabled(true);
		} else {
			
			holder.buy.setText("已售罄");
			holder.buy.setEnabled(false);
		}
		return convertView;
	}

}
