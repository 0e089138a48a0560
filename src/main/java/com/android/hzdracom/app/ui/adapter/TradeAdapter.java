/*
 * Builds trade record rows from a list of TradeInfo: tradeNote is loaded as the row icon and
 * tradeDate becomes the text. Row views are cached in a TradeHolder on the view tag, and the list
 * is fixed at construction.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.TradeInfo;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.List;

/**
 * 交易记录ListView适配器
 */
public class TradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;

	public TradeAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_list_item, null);
			holder = new TradeHolder(this);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.trade_list_id_root);
			holder.titleText = (TextView) convertView.findViewById(R.id.trade_list_txt);
			holder.icon = (ImageView) convertView.findViewById(R.id.trade_list_icon);
			convertView.setTag(holder);
		} else {
			holder = (TradeHolder) convertView.getTag();
		}
		// The list holds TradeInfo objects; any other type throws ClassCastException here.
		TradeInfo tradeInfo = (TradeInfo) items.get(position);
		// 设置图标
		AppImageLoader.getInstance().displayImage(holder.icon, tradeInfo.tradeNote);
		holder.titleText.setText(tradeInfo.tradeDate);

		return convertView;
	}
}
